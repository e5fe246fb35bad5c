package com.dorrotec.integrator.util.validation.exception;

import com.dorrotec.integrator.util.exception.WsException;
import com.dorrotec.integrator.util.validation.ValidationError;

/**
 * A failed validation: its message is a key resolved with the parameters, followed by each
 * error.
 */
public class ValidationException extends WsException {

	private static final long serialVersionUID = 1L;

	private final Object[] parameters;
	private final ValidationError[] errors;

	public ValidationException(String message, Object[] parameters, ValidationError... errors) {
		super(message);
		this.parameters = parameters;
		this.errors = errors;
	}

	public Object[] getParameters() {
		return parameters;
	}

	public ValidationError[] getErrors() {
		return errors;
	}
}
