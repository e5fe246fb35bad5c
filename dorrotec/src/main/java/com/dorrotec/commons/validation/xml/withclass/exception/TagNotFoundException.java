/*
 * Validation error naming a sub-tag and its tag, which fill the erro_000035 message in that order.
 */
package com.dorrotec.commons.validation.xml.withclass.exception;

import com.dorrotec.integrator.util.api.ErrorProperties;

public class TagNotFoundException extends XMLException {

	private static final long serialVersionUID = 1L;

	public TagNotFoundException(final String subTag, final String tag) {
		super(ErrorProperties.get("erro_000035", new Object[] {subTag, tag}));
	}
}
