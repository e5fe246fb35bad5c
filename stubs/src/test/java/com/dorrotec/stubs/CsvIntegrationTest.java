package com.dorrotec.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.ClassRule;
import org.junit.Test;

/** example/csv: CSV files and CSV query parameters. */
public class CsvIntegrationTest {

	@ClassRule
	public static final StubsRule stubs = new StubsRule();

	@Test
	public void csvRowsAreSentWithParametersFromTheParametersFile() throws Exception {
		File dir = stubs.workFolder("csv");
		StubsRule.run(dir, "aduser\nsecret\n", "createuser");
		// the server has no LAST_TRANSMISSION_VEHICLE or _PART: they come from csv/Parameters.csv
		String out = StubsRule.run(dir, null, "unique");

		JsonNode vehicles = stubs.stored("Vehicle_").get(0).path("json");
		assertEquals(out, 2, vehicles.size());
		assertEquals("V3", vehicles.get(0).path("dealerCode").asText());
		assertEquals("2026-02-20 00:00:00", vehicles.get(0).path("soldAt").asText());
		assertTrue(vehicles.get(0).path("used").asBoolean());
		assertEquals(false, vehicles.get(1).path("used").asBoolean());
		assertTrue(out.contains("Table Vehicle has a repeated key"));
		JsonNode parts = stubs.stored("Part_").get(0).path("json");
		assertEquals("Belt, drive", parts.get(1).path("description").asText());
		assertTrue(stubs.stored("Transmission_").get(1).path("json").get(0).path("status").asBoolean());
	}

	@Test
	public void aParameterReturningTwoColumnsEndsTheRun() throws Exception {
		File dir = stubs.workFolder("csv");
		File config = new File(dir, "ClientConfiguration.xml");
		FileUtils.writeStringToFile(config, FileUtils.readFileToString(config, StandardCharsets.UTF_8)
				.replace("SELECT value FROM Parameters WHERE name = 'BRANCH'", "SELECT name, value FROM Parameters"), StandardCharsets.UTF_8);
		StubsRule.run(dir, "aduser\nsecret\n", "createuser");
		String out = StubsRule.run(dir, null, "unique");
		assertTrue(out.contains("The parameter query failed: SELECT name, value FROM Parameters"));
		assertTrue(out.contains("Parameter BRANCHES must return exactly one column"));
		assertEquals(0, stubs.stored("Transmission_").size());
	}
}
