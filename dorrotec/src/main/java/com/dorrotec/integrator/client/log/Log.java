/*
 * Configures log4j from log4j.xml once, when the class loads, and exposes the shared logger.
 */
package com.dorrotec.integrator.client.log;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

@SuppressWarnings("deprecation")
public class Log {
	public static final Logger logger;
	
	static {
		DOMConfigurator.configure("log4j.xml");
		logger = Logger.getLogger("com.dorrotec");
	}
}
