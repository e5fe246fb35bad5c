/*
 * Validation error naming an attribute and a tag, which fill the erro_000031 message in that
 * order.
 */
package com.dorrotec.commons.validation.xml.withclass.exception;

import com.dorrotec.integrator.util.api.ErrorProperties;

public class AttributeNotFoundException extends XMLException{

	private static final long serialVersionUID = 1L;

	public AttributeNotFoundException(final String nameAttribute, final String nameTag){
		super(ErrorProperties.get("erro_000031", new Object[]{nameAttribute, nameTag}));
	}
}
