package com.dorrotec.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.ClassRule;
import org.junit.Test;

/** Integration runs of example/jdbc against the stand-ins, from the client's start. */
public class JdbcIntegrationTest {

	@ClassRule
	public static final StubsRule stubs = new StubsRule();

	@Test
	public void uniqueSendsEveryEntityInDateOrderedBlocks() throws Exception {
		File dir = stubs.workFolder("jdbc");
		stubs.run(dir, "aduser\nsecret\n", "createuser");
		FileUtils.writeStringToFile(new File(dir, "errorLogs/old.log"), "an old error", StandardCharsets.UTF_8);

		String out = stubs.run(dir, null, "unique");

		List<JsonNode> transmission = stubs.stored("Transmission_");
		assertEquals(out, 2, transmission.size());
		assertTrue(transmission.get(1).path("json").get(0).path("status").asBoolean());
		assertEquals("DEALER01", transmission.get(0).path("dealerKey").asText());
		assertEquals("aduser", transmission.get(0).path("user").asText());

		// block size 2 from the server; C5 is repeated and dropped; ascending by "updated"
		List<JsonNode> customer = stubs.stored("Customer_");
		assertEquals(2, customer.size());
		assertEquals("C4,C2", keys(customer.get(0)));
		assertEquals("C3,C1", keys(customer.get(1)));
		assertEquals(2, customer.get(0).path("totalParts").asInt());
		assertEquals("C2", customer.get(0).path("jsonDataQuality").path("violations").get(0).path("record").asText());
		assertTrue(customer.get(1).path("jsonDataQuality").isNull());
		assertTrue(out.contains("Table Customer has a repeated key"));
		// cascaded reference from the "cities" connection
		assertEquals("Curitiba", customer.get(0).path("json").get(1).path("city").path("name").asText());
		// cascaded collection
		JsonNode invoice = stubs.stored("Invoice_").get(0).path("json");
		assertEquals(2, invoice.get(1).path("items").size());

		JsonNode inventory = stubs.stored("Inventory_").get(0);
		assertEquals(0, inventory.path("part").asInt());
		assertEquals(0, inventory.path("json").asInt());

		assertEquals(1, stubs.stored("dataQuality").size());
		assertEquals("an old error", stubs.stored("errorLogs").get(0).path("errorLog").asText());
		assertFalse(new File(dir, "errorLogs/old.log").exists());
		assertTrue(new File(dir, "ClientConfiguration.xml.template").exists());
		assertEquals(5, new File(dir, "logs/enviados/client").list().length);
	}

	@Test
	public void rowsWithNullValuesAreSent() throws Exception {
		File dir = stubs.workFolder("jdbc");
		stubs.run(dir, "aduser\nsecret\n", "createuser");
		File script = new File(dir, "db/dealer.sql");
		FileUtils.writeStringToFile(script, FileUtils.readFileToString(script, StandardCharsets.UTF_8)
				.replace("updated TIMESTAMP);", "updated TIMESTAMP) AS SELECT * FROM (VALUES ('P2', 3, NULL), ('P1', 5, TIMESTAMP '2026-03-01 10:00:00'), ('P3', 1, TIMESTAMP '2026-01-01 10:00:00'));")
				.replace(" ('C5', 'Eva Souza (again)'", " ('C6', 'Fabio Nunes', 'fabio@example.com', NULL, 'POA', TIMESTAMP '2026-04-01 10:00:00'),\n ('C5', 'Eva Souza (again)'"), StandardCharsets.UTF_8);

		String out = stubs.run(dir, null, "unique");

		// a null active is sent as null
		List<JsonNode> customer = stubs.stored("Customer_");
		assertEquals(out, 3, customer.size());
		assertEquals("C6", keys(customer.get(2)));
		assertTrue(customer.get(2).path("json").get(0).path("active").isNull());
		// a null date, here in the first row, sorts first
		List<JsonNode> inventory = stubs.stored("Inventory_");
		assertEquals(out, 2, inventory.size());
		assertEquals("P2,P3", keys(inventory.get(0)));
		assertEquals("P1", keys(inventory.get(1)));
	}

	@Test
	public void runOnceAndIntegrationMainRunTheSameIntegration() throws Exception {
		File dir = stubs.workFolder("jdbc");
		stubs.run(dir, "aduser\nsecret\n", "createuser");
		stubs.run(dir, null, "-Dintegrator.runonce=true");
		assertTrue(stubs.stored("Transmission_").get(1).path("json").get(0).path("status").asBoolean());
	}

	@Test
	public void harmlessMistakesAreReported() throws Exception {
		// a broken SQL: that entity is logged with erro_000067 and the run goes on
		File dir = stubs.workFolder("jdbc");
		stubs.run(dir, "aduser\nsecret\n", "createuser");
		File config = new File(dir, "ClientConfiguration.xml");
		String xml = FileUtils.readFileToString(config, StandardCharsets.UTF_8);
		FileUtils.writeStringToFile(config, xml.replace("FROM city", "FROM no_such_table"), StandardCharsets.UTF_8);
		String out = stubs.run(dir, null, "unique");
		assertTrue(out.contains("Could not read the data of the entity City."));
		assertTrue(stubs.stored("City_").isEmpty());
		assertEquals(2, stubs.stored("Customer_").size());
		assertTrue(stubs.stored("Transmission_").get(1).path("json").get(0).path("status").isMissingNode());

		// a table whose LAST_TRANSMISSION_<ENTITY> the server lacks ends the run
		String parameters = FileUtils.readFileToString(stubs.parameters, StandardCharsets.UTF_8);
		FileUtils.writeStringToFile(stubs.parameters, parameters.replace("LAST_TRANSMISSION_INVOICE=", "OTHER="), StandardCharsets.UTF_8);
		try {
			dir = stubs.workFolder("jdbc");
			stubs.run(dir, "aduser\nsecret\n", "createuser");
			out = stubs.run(dir, null, "unique");
		} finally {
			FileUtils.writeStringToFile(stubs.parameters, parameters, StandardCharsets.UTF_8);
		}
		assertTrue(out.contains("The server did not send the parameter LAST_TRANSMISSION_INVOICE."));
		assertEquals(1, stubs.stored("Transmission_").size());

		// an element ClientConfiguration does not have: nothing is sent
		dir = stubs.workFolder("jdbc");
		config = new File(dir, "ClientConfiguration.xml");
		FileUtils.writeStringToFile(config, xml.replace("<keyDealer>", "<keyDeale>x</keyDeale><keyDealer>"), StandardCharsets.UTF_8);
		out = stubs.run(dir, null, "unique");
		assertTrue(out.contains("Tag keyDeale is not allowed in tag configuration"));
		assertEquals(0, stubs.store.list().length);
	}

	private static String keys(JsonNode part) {
		StringBuilder sb = new StringBuilder();
		for (JsonNode register : part.path("json")) {
			sb.append(sb.length() == 0 ? "" : ",").append(register.path("dealerCode").asText());
		}
		return sb.toString();
	}
}
