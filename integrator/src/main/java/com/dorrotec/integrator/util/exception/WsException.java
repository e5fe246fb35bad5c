/*
 * Gives the integrator exceptions that callers need not declare; each constructor passes its
 * message and cause unchanged to RuntimeException.
 */
package com.dorrotec.integrator.util.exception;

/**
 * Unchecked base of the integrator's exceptions.
 */
public class WsException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public WsException() {
		super();
	}

	public WsException(String message) {
		super(message);
	}

	public WsException(Throwable cause) {
		super(cause);
	}

	public WsException(String message, Throwable cause) {
		super(message, cause);
	}
}
