/*
 * Records CRC32 checksums in a properties file named sped.crc, one per directory, keyed by file
 * name with the CRC as decimal text. Each operation loads the sped.crc for the given path, then
 * reads or changes one entry, and persist rewrites the whole file. Every public method is
 * synchronized on the class, so within one JVM one load-change-persist sequence never interleaves
 * with another. The batch writeCrc loads and writes each sped.crc once however many of its files
 * change.
 */
package com.dorrotec.integrator.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

public abstract class CrcManager {
	public static final String crcFileName = "sped.crc";

	/**
	 * Pairs a resolved sped.crc path with its loaded entries, and persist writes the entries back
	 * to that path.
	 */
	private static class CrcFile {

		private Properties properties = null;
		private File file = null;

		public Properties getProperties() {
			return properties;
		}

		public void setProperties(Properties properties) {
			this.properties = properties;
		}

		public File getFile() {
			return file;
		}

		public void setFile(File file) {
			this.file = file;
		}

	}

	/**
	 * A directory resolves to its own sped.crc, and anything else to the sped.crc beside it. A
	 * bare name with no parent gives sped.crc in the working directory. A missing sped.crc yields
	 * empty properties, so the first write creates it.
	 */
	private synchronized static CrcFile load(File file) throws IOException {
		CrcFile crc = new CrcFile();
		if (file.isDirectory()) {
			crc.setFile(new File(file, crcFileName));
		} else {
			crc.setFile(new File(file.getParentFile(), crcFileName));
		}
		crc.setProperties(new Properties());
		if (crc.getFile().exists()) {
			FileInputStream fis = new FileInputStream(crc.getFile());
			crc.getProperties().load(fis);
			fis.close();
		}
		return crc;
	}

	private synchronized static void persist(CrcFile crcFile) throws IOException {
		FileOutputStream fos = new FileOutputStream(crcFile.getFile());
		crcFile.getProperties().store(fos, "SIM - CRC File, Do not change this file.");
		fos.close();
	}

	public synchronized static void writeCrc(String filePath) throws IOException {
		writeCrc(new File(filePath));
	}

	public synchronized static void writeCrc(File file) throws IOException {
		writeCrc(file, buildCrc(file));
	}

	public synchronized static long buildCrc(File file) throws IOException {
		FileInputStream fis = new FileInputStream(file);
		CheckedInputStream cis = new CheckedInputStream(fis, new CRC32());
		byte[] buff = new byte[2048];
		// The loop body is empty because CheckedInputStream updates the CRC as each read happens,
		// until read returns -1 at end of file.
		while (cis.read(buff) >= 0) {
		}
		fis.close();
		cis.close();
		return cis.getChecksum().getValue();
	}

	private synchronized static void writeCrc(File file, long crcValue) throws IOException {
		CrcFile crc = load(file);
		// Only the name is the key, so two files with the same name in different directories go
		// into different sped.crc files.
		crc.getProperties().put(file.getName(), String.valueOf(crcValue));
		persist(crc);
	}

	public synchronized static void writeCrc(File file, byte[] bytes) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(bytes, 0, bytes.length);
		writeCrc(file, crc.getValue());
	}

	public synchronized static void writeCrc(File file, CRC32 crc) throws IOException {
		writeCrc(file, crc.getValue());
	}

	public synchronized static void removeCrc(String filePath) throws IOException {
		removeCrc(new File(filePath));
	}

	public synchronized static void removeCrc(File file) throws IOException {
		CrcFile crc = load(file);
		crc.getProperties().remove(file.getName());
		persist(crc);
	}

	public synchronized static long getCrc(String filePath) throws IOException {
		return getCrc(new File(filePath));
	}

	public synchronized static long getCrc(File file) throws IOException {
		CrcFile crc = load(file);
		// When there is no entry this returns 0. A stored value that is not a decimal long makes
		// parseLong throw.
		String value = crc.getProperties().getProperty(file.getName());
		if (value != null) {
			return Long.parseLong(value);
		}
		return 0;
	}

	public synchronized static Hashtable listFilesCrc(File fileDir) throws IOException {
		CrcFile crc = load(fileDir);
		Hashtable result = new Hashtable();
		result.putAll(crc.getProperties());
		return result;
	}

	public synchronized static void writeCrc(Hashtable htFileAndCrc) throws IOException {
		Hashtable htCrcFiles = new Hashtable();
		Enumeration enFile = htFileAndCrc.keys();
		while (enFile.hasMoreElements()) {
			File file = (File) enFile.nextElement();
			File fileTmp;
			if (file.isDirectory()) {
				fileTmp = new File(file, crcFileName);
			} else {
				fileTmp = new File(file.getParentFile(), crcFileName);
			}
			// The absolute path is the cache key, so relative and absolute forms of one directory
			// share a holder; e.g. a/x.txt and a/y.txt both map to a/sped.crc.
			String key = fileTmp.getAbsolutePath();
			CrcFile crcFile = (CrcFile) htCrcFiles.get(key);
			if (crcFile == null) {
				// Passing the sped.crc path works because a non-directory resolves to the sped.crc
				// in its parent, which is the file itself.
				crcFile = load(fileTmp);
				htCrcFiles.put(key, crcFile);
			}
			Long crc = (Long) htFileAndCrc.get(file);
			crcFile.getProperties().put(file.getName(), String.valueOf(crc));
		}
		Enumeration enCrcFiles = htCrcFiles.elements();
		while (enCrcFiles.hasMoreElements()) {
			CrcFile crcFile = (CrcFile) enCrcFiles.nextElement();
			persist(crcFile);
		}
	}

}
