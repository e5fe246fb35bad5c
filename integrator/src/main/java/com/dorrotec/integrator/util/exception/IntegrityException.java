/*
 * Web service exception with the four usual constructor forms: none, message only, cause only, or
 * message with cause.
 */
package com.dorrotec.integrator.util.exception;

public class IntegrityException extends WsException {

	private static final long serialVersionUID = 1L;

	public IntegrityException() {
		super();
	}

	public IntegrityException(String message) {
		super(message);
	}

	public IntegrityException(Exception e) {
		super(e);
	}

	public IntegrityException(String message, Exception e) {
		super(message, e);
	}

}
