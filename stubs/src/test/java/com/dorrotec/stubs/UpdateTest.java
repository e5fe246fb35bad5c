package com.dorrotec.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** `update` from the client's start, with update.properties of the example folder. */
public class UpdateTest {

	@Rule
	public final TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void updateReplacesFilesButTheIgnoredOnesAndEnds() throws Exception {
		File dir = temp.newFolder("work");
		FileUtils.copyDirectory(new File("../example/jdbc"), dir);
		String config = FileUtils.readFileToString(new File(dir, "ClientConfiguration.xml"), StandardCharsets.UTF_8);
		File zip = new File(dir, "update/integrator-update.zip");
		zip.getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("sql/Invoice.sql"));
			out.write("SELECT 1".getBytes(StandardCharsets.UTF_8));
			out.putNextEntry(new ZipEntry("ClientConfiguration.xml"));
			out.write("<configuration/>".getBytes(StandardCharsets.UTF_8));
		}

		StubsRule.run(dir, null, "update");

		assertEquals("SELECT 1", FileUtils.readFileToString(new File(dir, "sql/Invoice.sql"), StandardCharsets.UTF_8));
		assertEquals(config, FileUtils.readFileToString(new File(dir, "ClientConfiguration.xml"), StandardCharsets.UTF_8));
		assertFalse(new File(dir, "temp").exists());

		// the address points at nothing: erro_000007, nothing changed
		FileUtils.forceDelete(zip);
		FileUtils.writeStringToFile(new File(dir, "sql/Invoice.sql"), "SELECT 2", StandardCharsets.UTF_8);
		assertTrue(StubsRule.run(dir, null, "update").contains("The update could not be done."));
		assertEquals("SELECT 2", FileUtils.readFileToString(new File(dir, "sql/Invoice.sql"), StandardCharsets.UTF_8));
	}
}
