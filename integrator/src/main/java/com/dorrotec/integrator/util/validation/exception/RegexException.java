package com.dorrotec.integrator.util.validation.exception;

import com.dorrotec.integrator.util.exception.WsException;

/**
 * A value that does not match the regex it must follow.
 */
public class RegexException extends WsException {

	private static final long serialVersionUID = 1L;

	private final String regex;

	public RegexException(String regex) {
		super("Value does not match " + regex);
		this.regex = regex;
	}

	public String getRegex() {
		return regex;
	}
}
