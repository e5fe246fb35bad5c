package com.dorrotec.webservice;

import com.dorrotec.integrator.client.ClientConfiguration;
import com.dorrotec.integrator.util.api.ErrorProperties;
import com.dorrotec.integrator.util.exception.WsException;
import com.dorrotec.integrator.util.webservice.ADEncryptionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class ADPropertUtil {

	private static final String AD_PASSWORD = "ADPassword.properties";

	public static final String USER = "user";

	public static final String PASSWORD = "password";

	/**
	 * Cria o arquivo properties, guardando o usuário do AD e a senha,
	 * criptografada ou não conforme a configuração do cliente.
	 */
	public static Properties createADProperties(String user, String passwordPlain) {
		try {
			// The relative name resolves against the process working directory, so readers and
			// writers must share it.
			File file = new File(AD_PASSWORD);
			// An existing file is never overwritten; creating credentials a second time fails with
			// erro_000002 until the file is removed.
			if (file.exists()) {
				throw new WsException(ErrorProperties.get("erro_000002"));
			}
			Properties properties = new Properties();
			properties.setProperty(USER, user);
			
			String osbPresent = new ClientConfiguration().getXStream().load().getOsbPresent();
			String dpPresent =  new ClientConfiguration().getXStream().load().getDpPresent();
			
			// Encryption is the default. It is switched off only when osbPresent is set and
			// neither flag parses as "true" (case-insensitive). dpPresent is ignored while
			// osbPresent is null.
			boolean encrypt  = true;
			if(osbPresent != null){
				if(dpPresent != null)
				{ 
				 encrypt = (new Boolean(osbPresent).booleanValue() || new Boolean(dpPresent).booleanValue());
				}
				else{
					encrypt = new Boolean(osbPresent).booleanValue();	
				}
				
			}
			
			if(encrypt){
				// The stored password is encrypted here, so getPasswordFromProperties returns it
				// in this form.
				properties.setProperty(PASSWORD, ADEncryptionUtils.getEncryptString(passwordPlain));	
			}else{
				properties.setProperty(PASSWORD, passwordPlain);
			}
			
			try (FileOutputStream out = new FileOutputStream(file)) {
				properties.store(out, "");
			}
			return properties;
		} catch (FileNotFoundException e) {
			throw new WsException(ErrorProperties.get("erro_000003"), e);
		} catch (IOException e) {
			throw new WsException(ErrorProperties.get("erro_000004"), e);
		} 
	}

	/**
	 * Retorna o usuário do AD, cadastrado no arquivo properties.
	 */
	public static String getUserNameFromProperties() {
		return getProperty(USER);
	}

	/**
	 * Retorna a senha do usuário do AD, como está gravada no arquivo
	 * properties.
	 * @return a senha gravada para o usuário do AD
	 */
	public static String getPasswordFromProperties() {
		return getProperty(PASSWORD);
	}

	/**
	 * Retorna a senha decriptografada para o usuário do AD, cadastrado no
	 * arquivo properties.
	 * @return a senha decriptografada
	 */
	public static String getDecryptedPasswordFromProperties() {
		return getDecryptedStringFromProperties(PASSWORD);
	}

	/**
	 * Retorna a String decriptografada a partir da chave passada como
	 * parâmetro do arquivo properties.
	 * 
	 * @param key the key to search
	 * @return the decrypted value of the key
	 */
	private static String getDecryptedStringFromProperties(String key) {
		return ADEncryptionUtils.getDecryptedString(getProperty(key));
	}

	/**
	 * Retorna a propriedade procurada.
	 * @param key the key to search
	 * @return the value of the key
	 */
	private static String getProperty(String key) {
		try {
			Properties properties = new Properties();
			try (FileInputStream in = new FileInputStream(new File(AD_PASSWORD))) {
				properties.load(in);
			}
			// A missing key yields null rather than an error. A missing file raises erro_000003.
			if (!properties.containsKey(key)) {
				return null;
			}
			return properties.getProperty(key);
		} catch (FileNotFoundException e) {
			throw new WsException(ErrorProperties.get("erro_000003"), e);
		} catch (IOException e) {
			throw new WsException(ErrorProperties.get("erro_000004"), e);
		}
	}

}
