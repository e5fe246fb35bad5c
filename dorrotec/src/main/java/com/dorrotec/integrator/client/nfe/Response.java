package com.dorrotec.integrator.client.nfe;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * One entry of a field's responses: a value matched by the pattern (key) and what is sent for it.
 */
@XStreamAlias("response")
public class Response {

	@XStreamAsAttribute
	protected String key;

	@XStreamAsAttribute
	protected String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
