package com.dorrotec.integrator.util.api;

import com.dorrotec.integrator.log4j.LoggerManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Classe utilizada para obter as crcs de um arquivo
 *
 */
public class UpdateUtil {

	public static final String CLIENT = "CLNT";
	public static final String UPDATER = "UPDT";
	public static final String IGNORE = "ignore";

	public static String DEALER = "dealer";
	public static String DB = "banco";
	public static String ERP = "erp";

	/**
	 * Calcula o CRC32 de cada arquivo do diretório (recursivamente), indexado pelo caminho relativo ao diretório base.
	 * O diretório é criado se não existir.
	 * 
	 * @param workDir O diretório de trabalho do aplicativo.
	 * @param dir O diretório a partir do qual o CRCs serão obtidos.
	 * @return Um objeto Properties.
	 */
	public static Properties getCRCsFromDir(String workDir, String dir) throws IOException {
		Properties properties = new Properties();
		File baseDir = new File(workDir + System.getProperty("file.separator") + dir);
		// The directory is created first, so a missing one yields empty properties instead of
		// failing in iterateFiles.
		if (!baseDir.exists())
			baseDir.mkdirs();
		for (Iterator<File> it = FileUtils.iterateFiles(baseDir, null, true); it.hasNext();) {
			File file = it.next();
			LoggerManager.wsLogger().info("Getting CRC = " + file.getAbsolutePath());
			long crc32 = FileUtils.checksumCRC32(file);
			// Keys are paths relative to baseDir with a leading separator; e.g. base /w/app and
			// file /w/app/lib/a.jar give key /lib/a.jar.
			properties.put(cutName(baseDir, file), String.valueOf(crc32));
		}
		return properties;
	}

	/**
	 * Converte um objeto Properties em um array de bytes
	 * 
	 * @param properties Um objeto Properties.
	 * @return O array de bytes das propriedades no formato de arquivo de propriedades.
	 */
	public static byte[] propertiesToByteArray(Properties properties) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// store always writes a date comment line, so the bytes differ between calls even for
		// equal properties.
		properties.store(baos, null);
		baos.flush();
		baos.close();
		return baos.toByteArray();
	}

	/**
	 * Dado um diretório base, retorna o caminho canônico do arquivo sem o prefixo do diretório base
	 * 
	 * @param baseDir o diretório base para o qual os arquivos serão referenciados
	 * @param file O arquivo para o qual estamos querendo obter o nome.
	 * @return O caminho do arquivo relativo ao diretório base.
	 */
	public static String cutName(File baseDir, File file) throws IOException {
		// Both paths are canonical, so symlinks and dot segments do not break the prefix match. A
		// file outside baseDir keeps its full path.
		return StringUtils.removeStart(file.getCanonicalPath(), baseDir.getCanonicalPath());
	}
	
	public static ArrayList<File> findFiles(File where) {		
		File[] files = where.listFiles();
		ArrayList<File> result = new ArrayList<>();
		// listFiles returns null for unreadable or non-directory paths, and these yield an empty
		// list.
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					result.add(file);
				} else if (file.isDirectory()) {
					ArrayList<File> temp = UpdateUtil.findFiles(file);
					for (File thisFile : temp)
						result.add(thisFile);
				}
			}
		}

		return result;
	}
}
