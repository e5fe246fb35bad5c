package com.dorrotec.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.io.FileUtils;
import org.junit.ClassRule;
import org.junit.Test;

/** example/sped: SPED text files read through SpedTable and configSped.xml. */
public class SpedIntegrationTest {

	@ClassRule
	public static final StubsRule stubs = new StubsRule();

	private static Map<String, JsonNode> registers(String entity) throws Exception {
		Map<String, JsonNode> registers = new TreeMap<String, JsonNode>();
		for (JsonNode part : stubs.stored(entity + "_")) {
			for (JsonNode register : part.path("json")) {
				registers.put(register.path("dealerCode").asText(), register);
			}
		}
		return registers;
	}

	@Test
	public void productsAndInventoryAreBuiltFromTheRecords() throws Exception {
		File dir = stubs.workFolder("sped");
		StubsRule.run(dir, "aduser\nsecret\n", "createuser");
		String out = StubsRule.run(dir, null, "unique");

		// P9 is not in the <productsmonsanto> codes file
		Map<String, JsonNode> products = registers("Product");
		assertEquals(out, "[P1, P2, P3]", products.keySet().toString());
		assertEquals("Product Um", products.get("P1").path("description").asText());
		assertEquals("No description", products.get("P3").path("description").asText());
		assertEquals("QUILOGRAMA#KG", products.get("P2").path("unit").asText());
		assertEquals(false, products.get("P2").path("active").asBoolean());
		assertEquals(true, products.get("P3").path("active").asBoolean());
		assertTrue(products.get("P1").path("updated").asText().startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));

		Map<String, JsonNode> inventory = registers("Inventory");
		assertEquals("[P1#12345678000199, P2#12345678000199]", inventory.keySet().toString());
		JsonNode p2 = inventory.get("P2#12345678000199");
		assertEquals("5.500", p2.path("quantity").asText());
		assertEquals("DEALER TESTE LTDA", p2.path("company").asText());
		assertEquals("2026-01-31 00:00:00", p2.path("updated").asText());
	}

	@Test
	public void blankAndShortLinesAreSkipped() throws Exception {
		File dir = stubs.workFolder("sped");
		StubsRule.run(dir, "aduser\nsecret\n", "createuser");
		// a reference line cut before its reference column, and a blank line
		File efd = new File(dir, "sped/efd-2026-01.txt");
		FileUtils.writeStringToFile(efd, FileUtils.readFileToString(efd, StandardCharsets.UTF_8).replace("|0190|UN|", "|0190\n\n|0190|UN|"), StandardCharsets.UTF_8);
		String out = StubsRule.run(dir, null, "unique");

		Map<String, JsonNode> products = registers("Product");
		assertEquals(out, "[P1, P2, P3]", products.keySet().toString());
		assertEquals("QUILOGRAMA#KG", products.get("P2").path("unit").asText());
		assertEquals("2026-01-31 00:00:00", registers("Inventory").get("P2#12345678000199").path("updated").asText());
	}

	@Test
	public void aLineWithoutKeyOrAMissingDirectoryIsReported() throws Exception {
		File dir = stubs.workFolder("sped");
		StubsRule.run(dir, "aduser\nsecret\n", "createuser");
		FileUtils.writeStringToFile(new File(dir, "sped/efd-2026-01.txt"), "|0200||No key|UN|1|\n", StandardCharsets.UTF_8, true);
		String out = StubsRule.run(dir, null, "unique");
		assertTrue(out.contains("The identifier field must be present: dealerCode"));
		assertTrue(stubs.stored("Product_").isEmpty());
		assertEquals(1, stubs.stored("Inventory_").size());

		FileUtils.deleteDirectory(new File(dir, "sped"));
		out = StubsRule.run(dir, null, "unique");
		assertTrue(out.contains("Caminho definido para os arquivos sped não foi encontrado"));
	}
}
