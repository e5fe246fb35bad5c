/*
 * Keeps the root log4j logger, the current log file path and one shared Resume as static state.
 * Loading the class configures log4j from a properties path relative to the working directory and
 * only then creates the Resume. setServiceName moves the file output to a per-service, timestamped
 * file.
 */
package com.dorrotec.commons.logger;

import java.net.URL;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class LoggerMan {
	
	public static Logger log = Logger.getRootLogger();
	public static String logName;
	public static Resume resume ;
	
	static {
		LoggerMan.configure("configuracao/log/log4j.properties");
		resume = new Resume();
	}
	
	public static void configure(Properties props) {
		PropertyConfigurator.configure(props);
	}
	
	public static void configure(String props) {
		PropertyConfigurator.configure(props);
	}
	
	public static void configure(URL props) {
		PropertyConfigurator.configure(props);
	}

	public static void setServiceName(String service){
		PersonalityFile personalityFile;
		try {
			personalityFile = new PersonalityFile();
			personalityFile.modify(service);
			logName = personalityFile.getLogName();
		} catch (Exception e) {
			// On failure the trace goes to stderr and logName keeps its previous value.
			e.printStackTrace();
		} 
	}
}
