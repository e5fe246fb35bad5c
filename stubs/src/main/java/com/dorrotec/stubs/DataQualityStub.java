/*
 * STAND-IN, not the real data-quality microservice: an HTTP server that takes the
 * DataQualityEntityWrapper JSON the client posts, applies the rules it carries to each record
 * and answers the records and fields that break a rule. Host, port and path come from the same
 * DataQualityConnectionConfig.properties the client reads.
 * Start: java -cp <jars> com.dorrotec.stubs.DataQualityStub DataQualityConnectionConfig.properties
 */
package com.dorrotec.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;


public class DataQualityStub {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	public static void main(String[] args) throws Exception {
		start(new File(args.length > 0 ? args[0] : "DataQualityConnectionConfig.properties"));
	}

	public static HttpServer start(File settingsFile) throws IOException {
		Properties settings = IntegrationServerStub.load(settingsFile);
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(settings.getProperty("port"))), 0);
		server.createContext(settings.getProperty("path.processEngineDataQuality"), DataQualityStub::handle);
		server.start();
		System.out.println("Data-quality stand-in on port " + settings.getProperty("port"));
		return server;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		byte[] answer;
		int status = 200;
		try {
			answer = MAPPER.writeValueAsBytes(check(MAPPER.readTree(exchange.getRequestBody())));
		} catch (Exception e) {
			status = 400;
			answer = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	/**
	 * Rules are {"entity", "field", "rule"} where rule is NOT_EMPTY or a regex the text of the
	 * field must match. A record is named by its dealerCode, else by its index in values.
	 */
	static ObjectNode check(JsonNode wrapper) throws IOException {
		String entity = wrapper.path("entityName").asText();
		JsonNode values = MAPPER.readTree(wrapper.path("values").asText("[]"));
		JsonNode rules = MAPPER.readTree(wrapper.path("jsonRules").asText("[]"));
		ObjectNode result = MAPPER.createObjectNode();
		result.put("entityName", entity);
		result.put("records", values.size());
		ArrayNode violations = result.putArray("violations");
		for (JsonNode rule : rules) {
			if (!entity.equals(rule.path("entity").asText())) {
				continue;
			}
			String field = rule.path("field").asText();
			String check = rule.path("rule").asText();
			for (int i = 0; i < values.size(); i++) {
				JsonNode value = values.get(i).get(field);
				String text = value == null || value.isNull() ? "" : value.asText();
				boolean broken = "NOT_EMPTY".equals(check) ? text.isEmpty() : !text.matches(check);
				if (broken) {
					JsonNode key = values.get(i).get("dealerCode");
					violations.addObject().put("record", key == null ? String.valueOf(i) : key.asText())
							.put("field", field).put("rule", check);
				}
			}
		}
		return result;
	}
}
