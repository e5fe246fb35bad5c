/*
 * Encrypts a string with AES and returns Base64 text, and decrypts such text back to a string.
 * Both directions rebuild the same key from a constant, so the two calls can be made in separate
 * runs. Any failure, such as null input or text that is not valid Base64 or ciphertext, is
 * rethrown as WsException.
 */
package com.dorrotec.integrator.util.webservice;

import com.dorrotec.integrator.util.exception.WsException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the AD password kept in ADPassword.properties. The key is fixed, so a value written by
 * one run is read back by any later run.
 */
public class ADEncryptionUtils {

	/**
	 * ECB with PKCS5 padding needs no IV, so the Base64 text alone is enough to decrypt.
	 */
	private static final String ALGORITHM = "AES/ECB/PKCS5Padding";

	private static final String KEY_SOURCE = "com.dorrotec.integrator.ADPassword";

	/**
	 * The key is the first 16 bytes of the 32-byte SHA-256 digest of KEY_SOURCE, which makes it a
	 * 128-bit AES key; it is rebuilt on every call.
	 */
	private static SecretKeySpec key() throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(KEY_SOURCE.getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
	}

	public static String getEncryptString(String plain) {
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, key());
			return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new WsException(e);
		}
	}

	public static String getDecryptedString(String encrypted) {
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, key());
			// The decrypted bytes are read as UTF-8, the charset that encryption used for the
			// plain text.
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new WsException(e);
		}
	}
}
