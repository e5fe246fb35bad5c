package com.dorrotec.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.xml.ws.Endpoint;

import org.apache.commons.io.FileUtils;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

/**
 * Starts both stand-ins on the ports of the example folder, with their store and parameters in a
 * temporary folder, and runs the client's jar in a copy of an example working folder.
 */
public class StubsRule extends ExternalResource {

	static final File JAR = new File("../dorrotec/target/dorrotec-1.0-all.jar");

	final TemporaryFolder temp = new TemporaryFolder();
	File store;
	File parameters;
	private Endpoint server;
	private HttpServer dataQuality;

	@Override
	protected void before() throws Throwable {
		temp.create();
		store = temp.newFolder("store");
		parameters = new File(temp.getRoot(), "parameters.properties");
		FileUtils.copyFile(new File("data/parameters.properties"), parameters);
		File settings = new File(temp.getRoot(), "server.properties");
		FileUtils.writeStringToFile(settings, "port=7001\npath=/QionIntegrador\n"
				+ "entities=" + new File("data/entities.json").getAbsolutePath() + "\n"
				+ "rules=" + new File("data/rules.json").getAbsolutePath() + "\n"
				+ "parameters=" + parameters.getAbsolutePath() + "\nstore=" + store.getAbsolutePath() + "\n", StandardCharsets.UTF_8);
		server = IntegrationServerStub.start(settings);
		dataQuality = DataQualityStub.start(new File("../example/jdbc/DataQualityConnectionConfig.properties"));
	}

	@Override
	protected void after() {
		server.stop();
		dataQuality.stop(0);
		temp.delete();
	}

	/** A fresh copy of example/<name>, with an empty store. */
	File workFolder(String name) throws IOException {
		FileUtils.cleanDirectory(store);
		File dir = new File(temp.getRoot(), name + System.nanoTime());
		FileUtils.copyDirectory(new File("../example/" + name), dir);
		return dir;
	}

	/** Runs the client jar in dir and returns what it printed. */
	static String run(File dir, String input, String... args) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(System.getProperty("java.home") + "/bin/java");
		for (String arg : args) {
			if (arg.startsWith("-D")) {
				command.add(arg);
			}
		}
		command.add("-jar");
		command.add(JAR.getAbsolutePath());
		for (String arg : args) {
			if (!arg.startsWith("-D")) {
				command.add(arg);
			}
		}
		File out = new File(dir, "out.txt");
		Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true)
				.redirectOutput(out).start();
		if (input != null) {
			process.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
		}
		process.getOutputStream().close();
		if (!process.waitFor(120, TimeUnit.SECONDS)) {
			process.destroyForcibly();
		}
		return FileUtils.readFileToString(out, StandardCharsets.UTF_8);
	}

	/** The JSON lines of the store files whose name starts with prefix, in file name order. */
	List<JsonNode> stored(String prefix) throws IOException {
		List<JsonNode> lines = new ArrayList<JsonNode>();
		File[] files = store.listFiles((d, n) -> n.startsWith(prefix));
		java.util.Arrays.sort(files);
		for (File file : files) {
			for (String line : FileUtils.readLines(file, StandardCharsets.UTF_8)) {
				lines.add(new ObjectMapper().readTree(line));
			}
		}
		return lines;
	}
}
