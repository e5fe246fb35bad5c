package com.dorrotec.integrator.util.to;

/**
 * One parameter of the dealer, as the web service lists them in getParametersJson.
 */
public class ParametersTO {

	private String key;

	private String value;

	public ParametersTO() {
	}

	public ParametersTO(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
