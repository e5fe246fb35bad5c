package com.dorrotec.integrator.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileUtil {

	public static byte[] fileToBytes(String pathArchive) throws Exception {
		File file;
		file = new File(pathArchive);
		return fileToBytes(file);
	}

	public static byte[] fileToBytes(File archive) throws Exception {
		byte[] buf = new byte[(int) archive.length()];
		FileInputStream arq = new FileInputStream(archive);
		arq.read(buf, 0, (int) archive.length());
		arq.close();
		return buf;
	}

	public static File bytesToFile(byte[] buf, String pathArchive) throws Exception {
		FileOutputStream arq = new FileOutputStream(pathArchive);
		arq.write(buf);
		arq.close();
		return new File(pathArchive);
	}

	public static File getFile(String pathArchive) throws Exception {
		// Prefixes a dot, so "/conf/a.xml" becomes "./conf/a.xml", relative to the working
		// directory.
		return new File("." + pathArchive);
	}

	public static String readFileToString(String fileName) throws Exception {
		File file = new File(fileName);
		return readFileToString(file);
	}

	public static String readFileToString(File file) throws Exception {
		// The stream opened here is closed by the overload below.
		return readFileToString(new FileInputStream(file));
	}

	/**
	 * Reads the stream byte by byte, stopping at the end of the stream or at
	 * the first zero byte.
	 */
	public static String readFileToString(InputStream inputStream) throws Exception {
		int aByte;
		ByteArrayOutputStream fileData = new ByteArrayOutputStream();
		BufferedInputStream reader = new BufferedInputStream(inputStream);

		// The bytes are decoded as UTF-8 once read, so multi-byte text keeps its chars.
		for (aByte = reader.read(); aByte > 0; aByte = reader.read()) {
			fileData.write(aByte);
		}
		// Closing the buffered reader also closes the caller's stream.
		reader.close();
		return new String(fileData.toByteArray(), StandardCharsets.UTF_8);
	}

	public static File writeStringToFile(String value, String fileName) throws Exception {
		// getBytes uses the platform default charset, so a round trip through readFileToString,
		// which reads UTF-8, keeps the text where that charset is UTF-8 or the text is ASCII.
		return bytesToFile(value.getBytes(), fileName);
	}
}
