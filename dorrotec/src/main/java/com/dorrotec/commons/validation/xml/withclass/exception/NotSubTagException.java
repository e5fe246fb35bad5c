/*
 * Validation error from tag lookups; HandlerXML catches it to find names that are not children of
 * the current tag.
 */
package com.dorrotec.commons.validation.xml.withclass.exception;

import com.dorrotec.integrator.util.api.ErrorProperties;

public class NotSubTagException extends XMLException {

	private static final long serialVersionUID = 1L;

	public NotSubTagException(final String name, final String subTag, final String subtags) {
		super(ErrorProperties.get("erro_000033", new Object[] {name, subTag, subtags}));
	}
}
