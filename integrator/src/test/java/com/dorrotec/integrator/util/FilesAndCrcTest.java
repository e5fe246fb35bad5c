/*
 * Tests CrcManager, which computes a file's CRC32 and records values per file in its folder, along
 * with UpdateUtil's CRC listing of an application folder and CountUtil's counters of received
 * registers. getCrc returns 0 for a file with no recorded value, so the checks follow writing,
 * reading and removing through that value.
 */
package com.dorrotec.integrator.util;

import static org.junit.Assert.assertEquals;

import com.dorrotec.integrator.util.api.UpdateUtil;

import java.io.File;
import java.util.Hashtable;
import java.util.Properties;
import java.util.zip.CRC32;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilesAndCrcTest {

	@Rule
	public final TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void crcsAreKeptInSpedCrcBesideTheFiles() throws Exception {
		File file = FileUtil.writeStringToFile("|0000|017|", new File(temp.getRoot(), "efd.txt").getPath());
		CRC32 crc = new CRC32();
		crc.update("|0000|017|".getBytes());
		// buildCrc gives the same CRC32 as one computed directly over the file's bytes.
		assertEquals(crc.getValue(), CrcManager.buildCrc(file));

		// Nothing has been recorded before writeCrc, so getCrc gives 0.
		assertEquals(0, CrcManager.getCrc(file));
		CrcManager.writeCrc(file);
		assertEquals(crc.getValue(), CrcManager.getCrc(file.getPath()));
		// listFilesCrc maps each recorded file name, without its folder, to its CRC written as
		// text.
		assertEquals(String.valueOf(crc.getValue()), CrcManager.listFilesCrc(temp.getRoot()).get("efd.txt"));
		Hashtable<File, Long> several = new Hashtable<File, Long>();
		several.put(new File(temp.getRoot(), "other.txt"), 7L);
		// The Hashtable overload records the given values without reading the files, so other.txt
		// gets 7 even though it was never written.
		CrcManager.writeCrc(several);
		assertEquals(7, CrcManager.getCrc(new File(temp.getRoot(), "other.txt")));
		CrcManager.removeCrc(file);
		assertEquals(0, CrcManager.getCrc(file));
		// Once efd.txt is removed, only other.txt is still listed.
		assertEquals(1, CrcManager.listFilesCrc(temp.getRoot()).size());
	}

	@Test
	public void updateCrcsAndCounts() throws Exception {
		File lib = new File(temp.getRoot(), "app/lib");
		lib.mkdirs();
		FileUtil.writeStringToFile("jar", new File(lib, "a.jar").getPath());
		// The keys are paths below app that start with the separator, so lib/a.jar is listed as
		// /lib/a.jar on Unix.
		Properties crcs = UpdateUtil.getCRCsFromDir(temp.getRoot().getPath(), "app");
		assertEquals(1, crcs.size());
		assertEquals(File.separator + "lib" + File.separator + "a.jar", crcs.keys().nextElement());
		// A folder that does not exist gives an empty Properties instead of an error.
		assertEquals(0, UpdateUtil.getCRCsFromDir(temp.getRoot().getPath(), "missing").size());
		assertEquals(1, UpdateUtil.findFiles(temp.getRoot()).size());

		CountUtil.incrementReceivedRegisters("T1", "Customer");
		CountUtil.incrementReceivedRegisters("T1", "Customer");
		CountUtil.incrementReceivedRegisters("T1", "Customer");
		// A counter's key is the two names joined with nothing between them, so T1 and Customer
		// give T1Customer; the counter is static state, which is why removeKeyValue clears it for
		// later tests.
		assertEquals(3, CountUtil.getReceivedRegisters().get("T1Customer").intValue());
		CountUtil.removeKeyValue("T1", "Customer");
		assertEquals(null, CountUtil.getReceivedRegisters().get("T1Customer"));
	}
}
