/*
 * Caches the lines of one text file in static state so that contains can test whether a value
 * equals a whole line. setNameFile rereads only when the name changes. On a read error it clears
 * both fields, so contains returns false until a file loads.
 */
package com.dorrotec.integrator.client.nfe;

import com.dorrotec.integrator.client.log.Log;
import com.dorrotec.integrator.util.api.ErrorProperties;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class InFile {
	private static String nameFile = null;
	private static List<String> lines = null;
	
	public static boolean contains(Object value) {
		if(value instanceof String && lines!=null) {
			return lines.contains(value);
		}
		
		return false;
	}
	
	public static void setNameFile(String nFile) {
		if(nameFile!=null && (nFile!=null && nFile.equals(nameFile))) 
			return;
		nameFile = nFile;
		try {
			lines =  FileUtils.readLines(new File(nFile) );
		} catch (IOException e) {
			String nameFileError = nFile+"(propertie: 'infile')";
			lines = null;
			nameFile = null;
			Log.logger.error(ErrorProperties.get("erro_000044", new Object[]{nameFileError}), e);
		}
	}
}
