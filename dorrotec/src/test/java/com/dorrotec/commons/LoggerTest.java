/*
 * Covers two logging pieces: Resume, which counts statements per table for origin and destination
 * and keeps them only after a commit, and LoggerMan, which moves log4j file appenders into a
 * folder named after the service.
 */
package com.dorrotec.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorrotec.commons.logger.EntityReport;
import com.dorrotec.commons.logger.LoggerMan;
import com.dorrotec.commons.logger.Resume;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.junit.Test;

public class LoggerTest {

	@Test
	public void resumeCountsCommittedStatementsPerTable() {
		Resume resume = new Resume();
		resume.operation("ORG", "INSERT INTO s.customer (a) VALUES (1)");
		// Lower-case keywords count like upper-case ones, and the schema prefix stays part of the
		// table key.
		resume.operation("ORG", "insert into s.customer (a) values (2)");
		resume.operation("ORG", "UPDATE invoice SET a = 1");
		// A SELECT is expected not to be counted.
		resume.operation("ORG", "SELECT * FROM invoice");
		resume.afterCommitOrigem();
		resume.operation("DST", "DELETE FROM item WHERE a = 1");
		// The rollback drops the pending destination statement and is counted as a rollback
		// instead.
		resume.afterRollbackDestino();
		// Statements on WSINTEGRATIONLOG are expected to stay out of the counts, which keeps the
		// table count at two.
		resume.operation("ORG", "INSERT INTO WSINTEGRATIONLOG VALUES (1)");
		resume.afterCommitOrigem();

		EntityReport customer = resume.getHTablesOrg().get("s.customer");
		assertEquals(2, customer.getInsertCount());
		assertEquals(1, resume.getHTablesOrg().get("invoice").getUpdateCount());
		assertEquals(2, resume.getHTablesOrg().size());
		assertTrue(resume.getHTablesDst().isEmpty());
		assertEquals(Integer.valueOf(1), resume.getRollbackDst());
	}

	@Test
	public void serviceNameMovesTheFileAppendersToItsLoggingFolder() throws Exception {
		FileAppender appender = new FileAppender(new SimpleLayout(), "target-default.log");
		Logger.getRootLogger().addAppender(appender);
		try {
			LoggerMan.setServiceName("integration");
			assertTrue(LoggerMan.logName.contains("logging" + File.separator + "integration" + File.separator));
			assertTrue(LoggerMan.logName.endsWith(".log"));
			Logger.getRootLogger().error("to the service file");
			// Closing the appender writes the message out before the file is read back.
			appender.close();
			assertTrue(FileUtils.readFileToString(new File(LoggerMan.logName), StandardCharsets.UTF_8).contains("to the service file"));
		} finally {
			// Removing the appender in finally keeps it off the root logger for the tests that
			// follow.
			Logger.getRootLogger().removeAppender(appender);
		}
	}
}
