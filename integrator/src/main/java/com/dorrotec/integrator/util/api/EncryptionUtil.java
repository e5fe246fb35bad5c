/*
 * Gathers encoding and hashing helpers: a base-26 letter encoding of numbers, DES encryption with
 * one shared key, MD5 and SHA-256 digests, and Base64 wrappers. The static initializer takes the
 * key from KeyCryptThreadLocal, or generates one and stores it there when that lookup throws.
 * encrypt and decrypt both use that key, so a text decrypts only under the key it was encrypted
 * with.
 */
package com.dorrotec.integrator.util.api;

import com.dorrotec.integrator.util.interfaces.IBaseEntity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.RandomStringUtils;


public class EncryptionUtil {

	/**
	 * Adding 64 maps digit 1 to 'A' and 26 to 'Z'.
	 */
	private static int CHAR_ADAPT = 64;
	private static int CHAR_Z = 26;
	
	private static Key key;
	
	public static final int KEY_DEALER = 100;
	public static final String PASSWORD_SALT = "PASSWORD_SALT_PLACEHOLDER";
		
	static {
		try {
			key = KeyCryptThreadLocal.get();
		}
		catch (Exception e) {
			key = new EncryptionKeyGenerator().generateKey();
			KeyCryptThreadLocal.set(key);
		}
	}
	
	public static String encryptField(Class<?> clazz, Field field){
		return encryptField(clazz, field.getName());
	}
	
	/**
	 * Returns the name as given, after calling ReflectionUtil.getFieldPosition.
	 */
	public static String encryptField(Class<?> clazz, String field){
		ReflectionUtil.getFieldPosition(clazz, field);
		
		return field;
	}
	
	/**
	 * Writes c in base 26 with no zero digit, so a multiple of 26 borrows one from the higher part
	 * and ends in Z. Examples: 28 gives "AB" (1, 2), 52 gives "AZ" (1, 26), and 0 gives '@'.
	 */
	public static String encryptField(int c) {
		if (c <= CHAR_Z) {
			return String.valueOf(Character.toChars(c + CHAR_ADAPT));
		} else {				
			String value = "";			
			if ( c % CHAR_Z == 0 ) {				
				int aux = c / CHAR_Z;
				value = value + encryptField(aux-1);
				
				aux = CHAR_Z;
				value = value + encryptField(aux);			
			} else {				
				int aux = c / CHAR_Z;
				value = value + encryptField(aux);
				
				aux = c % CHAR_Z;			
				value = value + encryptField(aux);
			}			
			return value;			
		}		
	}	
	
	/**
	 * Normalizes a letter code by decoding and re-encoding it, so "ab" becomes "AB".
	 */
	public static String encode(String code) {
		return encryptField(decryptField(code));
	}

	/**
	 * Reads the code in groups of two letters and turns each group into a number, then a
	 * character; a trailing odd letter is dropped. Example: "BN" is 2*26+14 = 66, the character
	 * 'B'.
	 */
	public static String decode(String code) {
		int limit = 2;
		int leng = code.length() / limit;
		String arr[] = new String[leng];
		
		for(int i = 0; i < arr.length; i++) {
			arr[i] = code.substring(i*limit, (i+1)*limit);
		}
		
		StringBuffer sb = new StringBuffer();
		for(String string : arr) {
			sb.append(Character.toChars(decryptField(string)));
		}
		
		return sb.toString();
	}	
	
	public static int decryptField(String code) {
		char[] c = code.toUpperCase().toCharArray();
		int decrypted = 0;
		// Base 26 with digits A..Z for 1..26, the inverse of encryptField(int).
		for (int i = 0; i < c.length; i++) {
			decrypted = decrypted * CHAR_Z + (c[i] - CHAR_ADAPT);
		}
		return decrypted;
	}
	
	/**
	 * Returns the name of the first field whose encoded name equals c, or null when none matches.
	 */
	public static String decryptField(Class<? extends IBaseEntity> clas, String c){
		List<Field> fields = ReflectionUtil.getFieldsList(clas, null);
		for(Field field : fields) {
			if(encryptField(clas, field).equals(c)) {
				return field.getName();
			}// end if
		}// end for
		
		return null;
	}
	
	/**
	 * Creates a new DES key and leaves the shared key unchanged.
	 */
	public static Key generateKey() {
		try {
			KeyGenerator generator = KeyGenerator.getInstance("DES");
			generator.init(new SecureRandom());
			return generator.generateKey();			
		} catch (NoSuchAlgorithmException e) {			
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * The random double in [0,1) is scaled to [0,100000), and its decimal text is encrypted.
	 */
	public static String generateSessionKey() {
		return encrypt(((new SecureRandom().nextDouble() * 1000) * 100) + "");
	}
	
	public static String encrypt(Long i){
		return encrypt(i.toString());
	}
	
	/**
	 * The output is URL-safe Base64 without padding, which decrypt reads back. Any failure is
	 * rethrown as RuntimeException.
	 */
	public static String encrypt(String message){
		try {			
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");			
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] stringBytes = message.getBytes("UTF8");
		    byte[] raw = cipher.doFinal(stringBytes);
		    return Base64.encodeBase64URLSafeString(raw);
		} 
		catch (Exception e)
		{			
			throw new RuntimeException(e);
		}	
	}
	
	public static String decrypt(String encrypted)
	{
	    try
	    {			    	
	    	if(encrypted == null)
	    		return null;
	    	
	        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
	        cipher.init(Cipher.DECRYPT_MODE, key);	       
	        byte[] raw = Base64.decodeBase64(encrypted);
	        byte[] stringBytes = cipher.doFinal(raw);
	        return new String(stringBytes, "UTF8");
	    }
	    catch(Exception e)
	    {	    	
	        throw new RuntimeException(e);
	    }
	}

	public static String encryptPassword(String value) {
		return encryptMD5(value.getBytes());
	}

	public static String encryptMD5(byte[] uncrypted) {
		try {
			MessageDigest md;
			md = MessageDigest.getInstance("MD5");
			return new String( hexCodes( md.digest( uncrypted ) ) );
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
	
	 /**
	  * Integer.toHexString sign-extends negative bytes (-1 gives "ffffffff"), so only the last two
	  * characters are kept; the "00" prefix pads small values, so 10 gives "0A".
	  */
	 private static char[] hexCodes(byte[] text) { 
	       char[] hexOutput = new char[text.length * 2];
	       String hexString;

	       for (int i = 0; i < text.length; i++) { 
	            hexString = "00" + Integer.toHexString(text[i]); 
	            hexString.toUpperCase().getChars(hexString.length() - 2, 
	                hexString.length(), hexOutput, i * 2); 
	        } 
	        return hexOutput;
	    } 
	 
	 /**
	  * Strips '-' and ':' and then inserts ':' after every two characters, so "ab-cd1234" gives
	  * "AB:CD:12:34". Insertion stops once the text is longer than 100 characters.
	  */
	 public static String formatMD5(String md5){
		 md5 = md5.replaceAll("-", ":");
		 md5 = md5.replaceAll(":", "");
		 int end = 2, increment = 3;
		 while(end < md5.length() && md5.length() <= 100){
			 md5 = md5.substring(0, end)+":"+md5.substring(end, md5.length());
			 end += increment;
		 }
		 return md5.toUpperCase();
	 }
	 
	 /**
	  * The MIME encoder breaks output into lines of 76 characters, and the string is read with the
	  * platform default charset.
	  */
	 public static String encodeBase64(String decoded) {
		 java.util.Base64.Encoder encoder = java.util.Base64.getMimeEncoder();
		 return encoder.encodeToString(decoded.getBytes());
	 }
	 
	 public static String encodeBase64(byte[] decoded) {
		 java.util.Base64.Encoder encoder = java.util.Base64.getMimeEncoder();
		 return encoder.encodeToString(decoded);
	 }	 
	 
	 public static String encodeBase64URLSafeString(byte[] decoded) {
		 return Base64.encodeBase64URLSafeString(decoded);
	 }
	 
	 public static String encodeBase64URLSafe(byte[] decoded) {
		 return Base64.encodeBase64URLSafeString(decoded);
	 }
	 
	 /**
	  * The MIME decoder skips characters outside the Base64 alphabet, such as line breaks.
	  */
	 public static byte[] decodeBase64(String encoded) throws IOException {
		 java.util.Base64.Decoder decoder = java.util.Base64.getMimeDecoder();
		 return decoder.decode(encoded);
	 }
	 
	 public static String decodeBase64AsString(String encoded) throws IOException {
		 byte[] array = decodeBase64(encoded);
		 return new String(array);
	 }
	 
	public static String generateDealerPassword() {
		return RandomStringUtils.random(30, 0, 0, true, true, null, new SecureRandom());
	}
	
	/**
	 * Lowercase hex SHA-256 of the password, '#' and the salt. isPasswordValid recomputes it, so
	 * the stored value must be in this exact form.
	 */
	public static String encryptDealerPassword(String password) {
		return DigestUtils.sha256Hex(password + "#" + PASSWORD_SALT);
	}
	
	public static boolean isPasswordValid(String password, String dbPassword) {
		return encryptDealerPassword(password).equals(dbPassword);
	}	
}
