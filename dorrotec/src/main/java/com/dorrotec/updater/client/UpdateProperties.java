package com.dorrotec.updater.client;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Reads update.properties in the working folder: the integrator's directory, the address of the
 * update package (an http or file URL) and the files an update must leave as they are.
 */
public class UpdateProperties {

	public static final String FILE = "update.properties";

	public static final String INTEGRATORDIR = "integratorDir";

	public static final String URL = "url";

	public static final String IGNOREDFILES = "ignoredFiles";

	private final Properties properties = new Properties();

	public UpdateProperties() throws IOException {
		try (InputStream in = new FileInputStream(FILE)) {
			properties.load(in);
		}
	}

	public String get(String key) {
		return properties.getProperty(key);
	}

	/**
	 * The ignoredFiles value, split on commas, each name relative to the integrator's directory.
	 */
	public List<String> getIgnoredFiles() {
		List<String> files = new ArrayList<String>();
		for (String name : properties.getProperty(IGNOREDFILES, "").split(",")) {
			if (!name.trim().isEmpty()) {
				files.add(name.trim());
			}
		}
		return files;
	}
}
