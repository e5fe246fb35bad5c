/*
 * Rejects null and values whose text form is blank. An optional chained validator runs in valid
 * only after this check passes.
 */
package com.dorrotec.integrator.util.validation;

import com.dorrotec.integrator.util.exception.WsException;
import com.dorrotec.integrator.util.interfaces.IBaseEntity;

public class NotEmpty implements IValidator<Object> {

	private IValidator<Object> validator;

	public NotEmpty() {
	}

	public NotEmpty(IValidator<Object> validator) {
		this.validator = validator;
	}

	public void valid(Object object) {
		if (!test(object)) {
			throw new WsException("Object can not be empty");
		}
		if (validator != null)
			validator.valid(object);
	}

	public void valid(Object... objects) {
		for (Object object : objects) {
			valid(object);
		}
	}

	public boolean test(Object object) {
		if (object == null)
			return false;
		// IBaseEntity instances skip the text check, so any non-null entity counts as present;
		// other values use toString, e.g. "  " fails while 0 passes.
		if (!(object instanceof IBaseEntity)) {
			if (object.toString().trim().equals(""))
				return false;
		}
		return true;
	}

	/**
	 * Returns false at the first failing value; an empty argument list passes.
	 */
	public boolean test(Object... objects) {
		for (Object object : objects) {
			boolean test = test(object);
			if (!test)
				return test;
		}
		return true;
	}

}
