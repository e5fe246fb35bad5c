/*
 * Validation error for a tag given by name, with its text looked up from erro_000032 using that
 * name.
 */
package com.dorrotec.commons.validation.xml.withclass.exception;

import com.dorrotec.integrator.util.api.ErrorProperties;

public class NotAttributesException extends XMLException {

	private static final long serialVersionUID = 1L;

	public NotAttributesException(final String name) {
		super(ErrorProperties.get("erro_000032", new Object[]{name}));
	}
}
