package com.dorrotec.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.ClassRule;
import org.junit.Test;

/** example/nfe: NF-e XML files read through XMLTable and configNFe.xml. */
public class NfeIntegrationTest {

	@ClassRule
	public static final StubsRule stubs = new StubsRule();

	@Test
	public void invoicesAndItemsAreBuiltFromTheFiles() throws Exception {
		File dir = stubs.workFolder("nfe");
		StubsRule.run(dir, "aduser\nsecret\n", "createuser");
		String out = StubsRule.run(dir, null, "unique");

		Map<String, JsonNode> items = new HashMap<String, JsonNode>();
		for (JsonNode part : stubs.stored("InvoiceItem_")) {
			for (JsonNode item : part.path("json")) {
				items.put(item.path("dealerCode").asText(), item);
			}
		}
		// item 3 (P9) is not in codes/products.txt
		assertEquals(out, "[1001#1, 1001#2, 1001#4, 1002#1]", new java.util.TreeSet<String>(items.keySet()).toString());
		assertEquals("kilogram", items.get("1001#2").path("unit").asText());
		assertEquals("unit", items.get("1001#4").path("unit").asText());
		assertEquals("1001", items.get("1001#4").path("invoice").asText());

		List<JsonNode> invoices = stubs.stored("Invoice_");
		JsonNode first = invoices.get(0).path("json").get(0);
		assertEquals("1002", first.path("dealerCode").asText());
		assertEquals("2026-02-25 12:10:00", first.path("issueDate").asText());
		assertEquals("01234567890", first.path("customer").asText());
		assertEquals("1#1002", first.path("number").asText());
		assertEquals(3, invoices.get(0).path("json").get(1).path("items").size());
	}

	@Test
	public void aPatternWithoutResponseOrAMissingInfileIsReported() throws Exception {
		File dir = stubs.workFolder("nfe");
		StubsRule.run(dir, "aduser\nsecret\n", "createuser");
		File config = new File(dir, "configNFe.xml");
		String xml = FileUtils.readFileToString(config, StandardCharsets.UTF_8);
		FileUtils.writeStringToFile(config, xml.replace("UN|KG", "UN|KG|CX").replace("<uCom>UN", "<uCom>CX")
				.replace("codes/products.txt", "codes/none.txt"), StandardCharsets.UTF_8);
		FileUtils.writeStringToFile(new File(dir, "xml/nfe-1002.xml"), FileUtils.readFileToString(new File(dir, "xml/nfe-1002.xml"),
				StandardCharsets.UTF_8).replace("<uCom>UN", "<uCom>CX"), StandardCharsets.UTF_8);

		String out = StubsRule.run(dir, null, "unique");

		assertTrue(out.contains("The file codes/none.txt(propertie: 'infile') could not be read."));
		assertTrue(out.contains("Não foi definido resposta para o CX"));
		assertTrue(out.contains("Could not read the data of the entity InvoiceItem."));
	}
}
