/*
 * Thrown by HandlerXML when a sibling opens while the earlier child of the same parent is still
 * open.
 */
package com.dorrotec.commons.validation.xml.withclass.exception;

import com.dorrotec.integrator.util.api.ErrorProperties;

public class TagNotClosedException extends XMLException {

	private static final long serialVersionUID = 1L;

	public TagNotClosedException(final String subTag, final String tag) {
		super(ErrorProperties.get("erro_000034", new Object[] {subTag, tag}));
	}
}
