/*
 * Rejects null and can chain a further validator, which valid runs only on non-null values.
 */
package com.dorrotec.integrator.util.validation;

import com.dorrotec.integrator.util.exception.WsException;

public class NotNull implements IValidator<Object> {

	private final IValidator<Object> validator;

	public NotNull() {
		this.validator = null;
	}

	public NotNull(IValidator<Object> validator) {
		this.validator = validator;
	}

	public void valid(Object object) {
		if (!test(object)) {
			throw new WsException("Object can not be null");
		}
		if (validator != null)
			validator.valid(object);
	}

	/**
	 * Throws on the first null, leaving later values unchecked.
	 */
	public void valid(Object... valid) {
		for (Object object : valid) {
			valid(object);
		}
	}

	public boolean test(Object object) {
		if (object == null)
			return false;
		return true;
	}

	/**
	 * Once a null is found, && skips the remaining test calls; an empty argument list passes.
	 */
	public boolean test(Object... objects) {
		boolean response = true;
		for (Object obj : objects) {
			response = response && test(obj);
		}
		return response;
	}
}
