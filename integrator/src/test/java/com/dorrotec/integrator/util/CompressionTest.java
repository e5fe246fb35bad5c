/*
 * Tests the CompressionUtil round trips for strings, files and zip archives, and the compressed
 * JSON and error-log fields of TransmissionParameters and TransmissionLog. Each check writes data,
 * compresses it and reads it back, so a change in either direction shows up as a mismatch.
 */
package com.dorrotec.integrator.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dorrotec.integrator.util.compression.CompressionUtil;
import com.dorrotec.integrator.util.infobuilder.TransmissionLog;
import com.dorrotec.integrator.util.infobuilder.TransmissionParameters;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CompressionTest {

	@Rule
	public final TemporaryFolder temp = new TemporaryFolder();

	/**
	 * The test fails after 20 seconds, so a read that never ends on the truncated input fails
	 * instead of hanging.
	 */
	@Test(timeout = 20000)
	public void stringsFilesAndZips() throws Exception {
		String text = "[{\"name\":\"Porto Alegre\"}]";
		byte[] compressed = CompressionUtil.compressString(text);
		assertEquals(text, CompressionUtil.decompressString(compressed));
		try {
			// Half of the compressed bytes do not make a complete stream, and decompress is
			// expected to throw DataFormatException.
			CompressionUtil.decompress(Arrays.copyOf(compressed, compressed.length / 2));
			fail();
		} catch (DataFormatException e) {
			// truncated data ends the read
		}

		File file = temp.newFile("data.txt");
		FileUtil.writeStringToFile("line one\nline two", file.getPath());
		// compressFile returns bytes, which are written to data.z; decompressFile turns them back
		// into a file whose text must match the original.
		File packed = FileUtil.bytesToFile(CompressionUtil.compressFile(file), temp.getRoot() + "/data.z");
		assertEquals("line one\nline two", FileUtil.readFileToString(CompressionUtil.decompressFile(packed)));

		File dir = temp.newFolder("dir");
		FileUtil.writeStringToFile("x", new File(dir, "x.txt").getPath());
		// A plain file becomes one entry under its name, and a folder adds its files under the
		// folder's name, giving data.txt and then dir/x.txt.
		byte[] zip = CompressionUtil.zipFiles(Arrays.asList(file, dir), "unused.zip");
		List<String> names = new ArrayList<String>();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				names.add(entry.getName());
			}
		}
		assertEquals(Arrays.asList("data.txt", "dir/x.txt"), names);
		// An empty list still gives a readable zip, one with no entries.
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(CompressionUtil.zipFiles(Collections.<File>emptyList(), "empty.zip")))) {
			assertEquals(null, in.getNextEntry());
		}
	}

	@Test
	public void transmissionsCarryCompressedJson() throws Exception {
		TransmissionParameters parameters = new TransmissionParameters().setJson("[{\"a\":1}]");
		assertEquals("[{\"a\":1}]", parameters.getJson());
		// With or without the extra false argument, getJson returns the text that was set.
		assertEquals("[]", new TransmissionParameters().setJson("[]", false).getJson());

		TransmissionLog log = new TransmissionLog().setErrorLog("ERROR something");
		assertEquals("ERROR something", log.getErrorLog());
		// The same holds for the error log: getErrorLog returns the text that was set, whichever
		// setter form was used.
		assertEquals("plain", new TransmissionLog().setErrorLog("plain", false).getErrorLog());
	}
}
