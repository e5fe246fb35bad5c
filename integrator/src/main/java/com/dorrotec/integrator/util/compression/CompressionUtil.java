/*
 * Compresses and decompresses byte arrays, strings and files with zlib-format Deflater and
 * Inflater, and packs files or directory trees into an in-memory zip archive. The string and file
 * methods turn their input into bytes (files through FileUtil) and pass them to compress or
 * decompress, which hold all the codec logic. The zip helpers only add entries to a
 * ZipOutputStream that zipFiles creates and closes. No state is kept between calls.
 */
package com.dorrotec.integrator.util.compression;

import com.dorrotec.integrator.log4j.LoggerManager;
import com.dorrotec.integrator.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

public class CompressionUtil implements Serializable{

	private static final long serialVersionUID = 1L;
	private static final String charset = "UTF-8";


	public static byte[] compressFile(File file) throws Exception{		

		byte[] buffer = FileUtil.fileToBytes(file);
		return compress(buffer);
	}


	public static byte[] compressString(String value) throws Exception{

		// The text is encoded as UTF-8 and decoded back with the platform default charset. If that
		// round trip gives the same string, the UTF-8 bytes are compressed; otherwise ISO-8859-1
		// is tried the same way, and UTF-8 is the fallback.
		String utf = new String(value.getBytes(charset));
		if(utf.equals(value))
			return compress(value.getBytes(charset));

		String iso = new String(value.getBytes("ISO-8859-1"));
		if(iso.equals(value))
			return compress(value.getBytes("ISO-8859-1"));

		return compress(value.getBytes(charset));
	}

	public static byte[] compress(byte[] data) throws Exception {

		ByteArrayOutputStream streamCompress = new ByteArrayOutputStream(data.length);
		
		Deflater compressor = new Deflater();
		compressor.setLevel(Deflater.BEST_COMPRESSION);
		compressor.setInput(data);
		compressor.finish();
		byte[] buffer = new byte[1024];
		// finish() marks the input as complete, so deflate drains it in 1024-byte chunks until
		// finished; for example, 2500 bytes of output take three passes (1024, 1024, 452).
		while (!compressor.finished()) {
			int length = compressor.deflate(buffer);
			streamCompress.write(buffer, 0, length);
		}
		// end() releases the compressor's native resources.
		compressor.end();
		streamCompress.close();
		return streamCompress.toByteArray();
	}

	public static String decompressString(byte[] data) throws Exception{
		// Decodes with the platform default charset, not with the charset chosen by
		// compressString.
		return new String(decompress(data));	
	}
	
	public static File decompressFile(byte[] data, String path) throws Exception {

		byte[] bytes = decompress(data);
		return FileUtil.bytesToFile(bytes, path);
	}
	
	public static File decompressFile(File file) throws Exception {
		
		byte[] buffer = FileUtil.fileToBytes(file);
		// The decompressed bytes are written back to the same path the compressed file was read
		// from.
		return decompressFile(buffer, file.getPath());
	}

	public static byte[] decompress(byte[] data) throws Exception {

		ByteArrayOutputStream streamDecompress = new ByteArrayOutputStream(data.length);

		Inflater decompressor = new Inflater();
		decompressor.setInput(data);
		byte[] buffer = new byte[1024];
		while (!decompressor.finished()) {
			int length = decompressor.inflate(buffer);
			// Truncated data ends before the stream does, and no more input will come.
			if (length == 0 && decompressor.needsInput()) {
				decompressor.end();
				throw new DataFormatException("Truncated compressed data");
			}
			streamDecompress.write(buffer, 0, length);
		}
		decompressor.end();
		streamDecompress.close();
		return streamDecompress.toByteArray();

	}

	public static byte[] zipFiles(List<File> files, String destZipFile) throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(baos);

		for(File file : files) {
			zip(file, zos);
		}

		zos.flush();
		baos.flush();

		try {
			// ZipOutputStream.close throws ZipException when no entry was written, for example for
			// an empty list or for directories that hold no files. That case is logged instead of
			// thrown.
			zos.close();
		}catch(ZipException z) {
			LoggerManager.wsLogger().info("Empty zip file. There are no updates.");
		}

		baos.close();
		return baos.toByteArray();
	}

	static void zip(File file, ZipOutputStream zos) throws IOException {
		// The top-level entry name is the file's own name, so a directory named data holding a.txt
		// yields the entry data/a.txt.
		zip(file, file.getName(), zos);
	}

	/**
	 * Adds the file to the zip stream under the given entry name;
	 * directories are added recursively, one entry per contained file.
	 */
	static void zip(File file, String name, ZipOutputStream zos)throws IOException {

		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					// Names are joined with '/', the zip format's separator; an empty directory adds
					// no entry.
					String childName = name + "/" + f.getName(); 
					zip(f, childName, zos);
				}
			}
		} else {
			byte[] buffer = new byte[1024];
			int length;
			// The file is opened before putNextEntry, so a file that cannot be read adds no entry;
			// try-with-resources closes the input.
			try (FileInputStream fin = new FileInputStream(file)) {
				zos.putNextEntry(new ZipEntry(name));

				while ((length = fin.read(buffer)) > 0) {
					zos.write(buffer, 0, length);
				}
				zos.closeEntry();   
			}

		}

	}

}
