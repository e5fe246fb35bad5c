/*
 * Requires a collection or array to be non-null and non-empty. It then optionally hands the whole
 * container, not its items, to a chained validator.
 */
package com.dorrotec.integrator.util.validation;

import com.dorrotec.integrator.util.exception.WsException;

import java.util.Collection;

public class NotEmptyCollection implements IValidator<Collection<? extends Object>> {

	private IValidator<Object> validator;

	public NotEmptyCollection() {
	}

	public NotEmptyCollection(IValidator<Object> validator) {
		this.validator = validator;
	}

	public void valid(Collection<? extends Object> collection) {
		if (!test(collection)) {
			throw new WsException("Collection must contain at least one item");
		}
		if(validator != null)
			validator.valid(collection);
	}

	/**
	 * Arrays get their own length check because they are not Collections; e.g. new Object[0]
	 * throws.
	 */
	public void valid(Object[] collection) {
		if (collection == null || collection.length == 0) {
			throw new WsException("Collection must contain at least one item");
		}
		if(validator != null)
			validator.valid(collection);
	}

	/**
	 * Checks each collection in turn, stopping at the first one that throws.
	 */
	public void valid(Collection<?>... collections) {
		for (Collection<?> collection : collections) {
			valid(collection);
		}
	}
	
	public boolean test(Collection<? extends Object> collection) {
		// Null is treated like an empty collection and fails.
		if (collection == null || collection.isEmpty()) //TODO: is null correct ??
			return false;
		else 
			return true;
	}
}
