/*
 * Validation error for an attribute a tag does not take; the erro_000030 message gets the
 * attribute, the tag and the tag's attribute list.
 */
package com.dorrotec.commons.validation.xml.withclass.exception;

import com.dorrotec.integrator.util.api.ErrorProperties;

public class AttributeNotAvailableException extends XMLException {

	private static final long serialVersionUID = 1L;

	public AttributeNotAvailableException(final String attribute, final String tag, final String attributes) {
		super(ErrorProperties.get("erro_000030", new Object[] {attribute, tag, attributes}));
	}
}
