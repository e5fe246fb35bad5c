/*
 * Validation error that carries a name, a value and a class into the erro_000036 message text.
 */
package com.dorrotec.commons.validation.xml.withclass.exception;

import com.dorrotec.integrator.util.api.ErrorProperties;

public class TypeIncompatibleException extends XMLException {

	private static final long serialVersionUID = 1L;

	public TypeIncompatibleException(String name, Object value, Class<?> type) {
		super(ErrorProperties.get("erro_000036", new Object[] {name, value, type}));
	}
}
