package com.dorrotec.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorrotec.Integration;
import com.dorrotec.integrator.client.ClientConfiguration;
import com.dorrotec.integrator.client.JDBCConnectionConf;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.junit.ClassRule;
import org.junit.Test;

/** start and stop through the service host stand-in, with a schedule that fires every 3 seconds. */
public class ScheduledServiceTest {

	@ClassRule
	public static final StubsRule stubs = new StubsRule();

	@Test
	public void jobsRunOnScheduleUntilStopped() throws Exception {
		File dir = stubs.workFolder("jdbc");
		StubsRule.run(dir, "aduser\nsecret\n", "createuser");
		// a process where start never ran has nothing to stop
		String stop = StubsRule.run(dir, null, "stop");
		assertFalse(stop, stop.contains("Exception"));
		File jobs = new File(dir, "quartz_jobs.xml");
		FileUtils.writeStringToFile(jobs, FileUtils.readFileToString(jobs, StandardCharsets.UTF_8)
				.replace("0 0/30 * * * ?", "0/3 * * * * ?"), StandardCharsets.UTF_8);
		File out = new File(dir, "host.txt");
		Process host = startJvm(dir, ServiceHost.class, out);
		try {
			waitFor(() -> !stubs.stored("nextTransmissions").isEmpty() && stubs.stored("Transmission_").size() >= 2);
			assertEquals("Customer", stubs.stored("nextTransmissions").get(0).path("entity").asText());
			assertTrue(stubs.stored("Customer_").size() > 0);

			assertTrue(StubsRule.run(dir, null, "start").contains("The integrator is already running"));

			// a failing integration is logged and the trigger keeps firing
			File config = new File(dir, "ClientConfiguration.xml");
			String xml = FileUtils.readFileToString(config, StandardCharsets.UTF_8);
			FileUtils.writeStringToFile(config, xml.replace("<keyDealer>", "<keyDeale/><keyDealer>"), StandardCharsets.UTF_8);
			waitFor(() -> FileUtils.readFileToString(out, StandardCharsets.UTF_8).split("The scheduled integration of Customer failed").length > 2);
			FileUtils.writeStringToFile(config, xml, StandardCharsets.UTF_8);

			OutputStream in = host.getOutputStream();
			in.write("stop\n".getBytes(StandardCharsets.UTF_8));
			in.flush();
			waitFor(() -> FileUtils.readFileToString(out, StandardCharsets.UTF_8).contains("\nstop\n"));
			new ServerSocket(7070).close();
			int sent = stubs.stored("Transmission_").size();
			Thread.sleep(4000);
			assertEquals(sent, stubs.stored("Transmission_").size());
			in.close();
			assertTrue(host.waitFor(20, TimeUnit.SECONDS));
		} finally {
			host.destroyForcibly();
		}
	}

	@Test
	public void runsInOneJvmShareNeitherConnectionsNorTransmission() throws Exception {
		File dir = stubs.workFolder("jdbc");
		StubsRule.run(dir, "aduser\nsecret\n", "createuser");
		Process jvm = startJvm(dir, getClass(), new File(dir, "out.txt"));
		assertTrue(jvm.waitFor(120, TimeUnit.SECONDS));
		String out = FileUtils.readFileToString(new File(dir, "out.txt"), StandardCharsets.UTF_8);

		// Customer read the changed script: the earlier run left no connection open, and the open one did not break it
		List<JsonNode> customer = stubs.stored("Customer_");
		assertEquals(out, 2, customer.size());
		assertEquals("Ana Maria", customer.get(1).path("json").get(1).path("name").asText());
		List<JsonNode> transmission = stubs.stored("Transmission_");
		assertEquals(6, transmission.size());
		// the second run's begin carries nothing of the first run's end
		assertTrue(transmission.get(2).path("idTransmission").isNull());
		assertTrue(transmission.get(3).path("json").get(0).path("status").asBoolean());
		// the failed Invoice run after it goes without status
		assertTrue(out.contains("Could not read the data of the entity Invoice."));
		assertTrue(transmission.get(5).path("json").get(0).path("status").isMissingNode());
	}

	/**
	 * The runs of one service JVM, in the work folder: EnvironmentInformation; Customer from a changed
	 * script, while another connection holds the database; Invoice with a broken SQL.
	 */
	public static void main(String[] args) throws Exception {
		new Integration().integrate("EnvironmentInformation");
		File script = new File("db/dealer.sql");
		FileUtils.writeStringToFile(script, FileUtils.readFileToString(script, StandardCharsets.UTF_8).replace("Ana Lima", "Ana Maria"), StandardCharsets.UTF_8);
		JDBCConnectionConf held = ((ClientConfiguration) new ClientConfiguration().getXStream().load()).getDefaultConnection();
		held.getConnection();
		new Integration().integrate("Customer");
		held.closeDefaultConnection();
		FileUtils.writeStringToFile(new File("sql/Invoice.sql"), "SELECT nope FROM invoice", StandardCharsets.UTF_8);
		new Integration().integrate("Invoice");
		System.exit(0);
	}

	/** A JVM on the test's class path, with the opens of the client jar's manifest, running main in dir. */
	private static Process startJvm(File dir, Class<?> main, File out) throws Exception {
		return new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "--add-opens", "java.base/java.lang=ALL-UNNAMED",
				"--add-opens", "java.base/java.util=ALL-UNNAMED", "-cp", System.getProperty("java.class.path"), main.getName())
				.directory(dir).redirectErrorStream(true).redirectOutput(out).start();
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 40000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(300);
		}
	}
}
