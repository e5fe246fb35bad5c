/*
 * Builds a display string from a message label, a fixed version string, and a revision read from
 * revision.txt on the classpath.
 */
package com.dorrotec.integrator.util;

import com.dorrotec.integrator.util.api.AppMessages;

import java.io.InputStream;

public class GlobalVersion {

	private static final String version = "1.3.25";

	public static String getCurrentVersionAndRevision() {
		return AppMessages.get("version") + " - " + getVersion() + " - " + getRevision();
	}

	public static String getRevision() {

		final InputStream inputStream = GlobalVersion.class.getClassLoader().getResourceAsStream("revision.txt");

		try {
			return FileUtil.readFileToString(inputStream);
		} catch (Exception e) {
			// Any failure while reading, including a missing resource, reports the revision as
			// "0".
			return "0";
		}
	}

	public static String getVersion() {
		return version;
	}
}
