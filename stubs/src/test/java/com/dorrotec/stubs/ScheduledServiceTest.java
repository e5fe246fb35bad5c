package com.dorrotec.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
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
		File jobs = new File(dir, "quartz_jobs.xml");
		FileUtils.writeStringToFile(jobs, FileUtils.readFileToString(jobs, StandardCharsets.UTF_8)
				.replace("0 0/30 * * * ?", "0/3 * * * * ?"), StandardCharsets.UTF_8);
		File out = new File(dir, "host.txt");
		Process host = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "--add-opens", "java.base/java.lang=ALL-UNNAMED",
				"-cp", System.getProperty("java.class.path"), ServiceHost.class.getName())
				.directory(dir).redirectErrorStream(true).redirectOutput(out).start();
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

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 40000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(300);
		}
	}
}
