/*
 * Puts a named value and its cause's message text into the erro_000037 message; the cause itself
 * is not chained.
 */
package com.dorrotec.commons.validation.xml.withclass.exception;

import com.dorrotec.integrator.util.api.ErrorProperties;

public class ValueIncompatibleException extends XMLException {

	private static final long serialVersionUID = 1L;

	public ValueIncompatibleException(String name, Exception cause) {
		super(ErrorProperties.get("erro_000037", new Object[] {name, cause.getMessage()}));
	}
}
