package com.dorrotec.integrator.util.exception;

import com.dorrotec.integrator.util.api.AppMessages;

/**
 * This class represents a fatal error.
 * It occurs when the request is to be met by HTTPS request.
 */
public class SSLMandatoryException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * Takes no arguments; the message comes from a fixed AppMessages key.
	 */
	public SSLMandatoryException() {
		super(AppMessages.get("erro_000083"));
	}
}
