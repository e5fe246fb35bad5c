/*
 * Tests CSVParameters.process, which runs each parameter's query against a CSV DataContext and
 * stores the result in the global map under the prefix plus the parameter name. The header row
 * supplies the column names name and value, and the queries select from the table named after the
 * file.
 */
package com.dorrotec.integrator.client.csv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorrotec.integrator.client.parameters.Parameter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.io.FileUtils;
import org.eobjects.metamodel.DataContext;
import org.eobjects.metamodel.DataContextFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Parameters read from the CSV parameters file, as QueryParameters type CSV runs them. */
public class CSVParametersTest {

	@Rule
	public final TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void nonEmptyRowsAreJoinedWithCommas() throws Exception {
		File file = temp.newFile("Parameters.csv");
		// BRANCH has three rows, and the middle one is empty, so the test shows that empty values
		// are left out of the joined result.
		FileUtils.writeStringToFile(file, "name,value\nBRANCH,01\nBRANCH,\nBRANCH,02\nLAST,2026-01-01\n", StandardCharsets.UTF_8);
		DataContext context = DataContextFactory.createCsvDataContext(file, new CSVConfiguration().getCsvConfig());
		Map<String, Object> global = new TreeMap<String, Object>();
		// With an empty prefix the keys are the bare parameter names; SKIPPED has an empty query.
		CSVParameters.process(Arrays.asList(
				new Parameter("BRANCHES", "SELECT value FROM Parameters WHERE name = 'BRANCH'"),
				new Parameter("LAST", "SELECT value FROM Parameters WHERE name = 'LAST'"),
				new Parameter("NONE", "SELECT value FROM Parameters WHERE name = 'NONE'"),
				new Parameter("SKIPPED", "")), context, global, "");
		// The values 01 and 02 are joined in file order, and the empty middle row is left out.
		assertEquals("01,02", global.get("BRANCHES"));
		assertEquals("2026-01-01", global.get("LAST"));
		assertNull(global.get("NONE"));
		// Four parameters give three keys, and BRANCHES and LAST are present, so exactly one of
		// NONE and SKIPPED adds no entry.
		assertEquals(3, global.size());
	}
}
