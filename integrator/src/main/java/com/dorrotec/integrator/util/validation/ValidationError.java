package com.dorrotec.integrator.util.validation;

/**
 * One broken rule: a message key with its parameters, and the entity, field and value it was
 * found on.
 */
public class ValidationError {

	private final String message;
	private final Object[] parameters;
	private final Object entity;
	private final String field;
	private final Object value;

	public ValidationError(String message, Object[] parameters, Object entity, String field, Object value) {
		this.message = message;
		this.parameters = parameters;
		this.entity = entity;
		this.field = field;
		this.value = value;
	}

	public String getMessage() {
		return message;
	}

	public Object[] getParameters() {
		return parameters;
	}

	public Object getEntity() {
		return entity;
	}

	public String getField() {
		return field;
	}

	public Object getValue() {
		return value;
	}
}
