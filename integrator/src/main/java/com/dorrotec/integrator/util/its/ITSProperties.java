package com.dorrotec.integrator.util.its;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Classe responsável por ler o arquivo properties de conexão e configuração.
 * 
 *
 */
public class ITSProperties {
	
	public Properties prop;

	/**
	 * Carrega arquivo properties na memória
	 * 
	 * @return ITSProperties
	 */
	public ITSProperties getProp() {
		// A new Properties object is made on every call, so each call rereads the file and drops
		// earlier values.
		prop = new Properties();

		try {
			InputStream file = null;
			
			// Caso exista um arquivo ItsConnectionConfig.properties no diretório de trabalho, este
			// é usado em preferência ao disponível no classpath.
			File localProperties = new File("ItsConnectionConfig.properties");
			if (localProperties.exists()) {
				file = new FileInputStream(localProperties);
			} else
				file = this.getClass().getResourceAsStream("/ItsConnectionConfig.properties");
			

			// getResourceAsStream returns null when the resource is absent; the exception is
			// caught below, leaving prop empty.
			if (file == null)
				throw new IOException("Arquivo ItsConnectionConfig.properties não encontrado.");

			try {
				prop.load(file);
			} finally {
				file.close();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returned even after a failure, with prop empty but never null.
		return this;
	}
}
