/*
 * Exercises the logging helpers and the settings loaders: an in-memory log4j appender catches the
 * Cronometro output, LoggerManager's level handling and listings are pinned, and the ITS settings
 * are shown to come from a file in the working folder before the classpath copy.
 */
package com.dorrotec.integrator.util;

import static org.junit.Assert.assertEquals;

import com.dorrotec.integrator.log4j.LoggerManager;
import com.dorrotec.integrator.util.cronometro.Cronometro;
import com.dorrotec.integrator.util.dataquality.DataQualityProperties;
import com.dorrotec.integrator.util.its.ITSProperties;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

public class LoggingAndPropertiesTest {

	@Test
	public void cronometroAndLoggerManager() {
		final List<String> messages = new ArrayList<String>();
		Logger logger = LoggerManager.setLevel("test.cronometro", "DEBUG");
		// Keeps each rendered message in arrival order, so the exact text can be compared without
		// a layout.
		logger.addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				messages.add(event.getRenderedMessage());
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		});
		// The span is 2999 - 1000 = 1999 ms, and the 1.999 s prints as 1 second, so the seconds
		// are cut down, not rounded.
		new Cronometro(1000, 2999, "load").setLogger(logger).printSeconds().printMS();
		assertEquals(Arrays.asList("load: 1 seconds", "load: 1999 ms"), messages);

		// A level name that is not known leaves the logger at DEBUG.
		assertEquals(Level.DEBUG, LoggerManager.setLevel("test.other", "mistyped").getLevel());
		assertEquals(Level.WARN, LoggerManager.setLevel("test.other", "WARN").getLevel());
		// The names come in alphabetical order, not by severity, and TRACE is not among them.
		assertEquals(Arrays.asList("ALL", "DEBUG", "ERROR", "FATAL", "INFO", "OFF", "WARN"), LoggerManager.getLevelAvailable());
		assertEquals("com.dorrotec", LoggerManager.getMangerLogger().get(0).getName());
	}

	@Test
	public void propertiesFromTheWorkingFolderFirstThenTheClasspath() throws Exception {
		assertEquals("classpath-host", new ITSProperties().getProp().prop.getProperty("hostname"));
		assertEquals("http://classpath", new DataQualityProperties().getProp().prop.getProperty("hostname"));
		File local = new File("ItsConnectionConfig.properties");
		try {
			FileUtils.writeStringToFile(local, "hostname=local-host\n", "UTF-8");
			assertEquals("local-host", new ITSProperties().getProp().prop.getProperty("hostname"));
		} finally {
			// The file is deleted in finally so later runs still see the classpath values.
			local.delete();
		}
	}
}
