/*
 * Holds the web service name and port name as static constants.
 */
package com.dorrotec.integrator.util.parameters;

public abstract class WebService {

	public static final String WEB_SERVICE_NAME = "QionIntegrador";
	public static final String WEB_SERVICE_PORT = "QionIntegradorPort";
	
	
}
