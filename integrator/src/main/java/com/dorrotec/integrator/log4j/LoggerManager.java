/*
 * Static helpers over the log4j 1.x LogManager that change the level of named loggers and hand out
 * loggers. They also build sorted lists of a fixed set of package-root loggers and of level names.
 * Level.toLevel maps an unrecognised or null level name to DEBUG, so a mistyped level switches
 * that logger to DEBUG.
 */
package com.dorrotec.integrator.log4j;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class LoggerManager {

	public static Logger setLevelLogDefault(String level) {
		Logger logger = LogManager.getLogger("com.dorrotec");
		logger.setLevel(Level.toLevel(level));
		return logger;
	}

	public static Logger setLevel(String nameLog, String level) {
		Logger logger = LogManager.getLogger(nameLog);
		logger.setLevel(Level.toLevel(level));
		return logger;
	}

	public static Enumeration<Logger> getAllLog() {
		return LogManager.getLoggerRepository().getCurrentLoggers();
	}

	public static Logger getLogger(String name) {
		return LogManager.getLogger(name);
	}

	public static Logger wsLogger() {
		return getLogger("com.dorrotec");
	}

	/**
	 * Because getMangerLogger creates a LoggerManager itself, it always uses this array of names.
	 */
	protected String[] getNameManagerLogger() {
		return new String[] { "org.apache", "org.springframework", "org.hibernate", "com.dorrotec" };
	}

	public static List<Logger> getMangerLogger() {
		List<Logger> loggers = new ArrayList<Logger>();
		String[] names = new LoggerManager().getNameManagerLogger();

		for (String name : names) {
			loggers.add(getLogger(name));
		}

		// The comparison ignores case, giving com.dorrotec, org.apache, org.hibernate, then
		// org.springframework.
		Collections.sort(loggers, new Comparator<Logger>() {
			public int compare(Logger logger1, Logger logger2) {
				return logger1.getName().compareToIgnoreCase(logger2.getName());
			}
		});
		return loggers;
	}

	public static List<String> getLevelAvailable() {
		List<String> levels = new ArrayList<String>();

		levels.add(Level.INFO.toString());
		levels.add(Level.DEBUG.toString());
		levels.add(Level.ERROR.toString());
		levels.add(Level.FATAL.toString());
		levels.add(Level.WARN.toString());
		levels.add(Level.ALL.toString());
		levels.add(Level.OFF.toString());
		// This is natural String order: ALL, DEBUG, ERROR, FATAL, INFO, OFF, WARN.
		Collections.sort(levels);
		return levels;
	}
}
