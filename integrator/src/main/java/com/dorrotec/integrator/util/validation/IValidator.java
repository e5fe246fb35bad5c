/*
 * Contract for each check: test returns whether a value passes; valid checks it by side effect.
 */
package com.dorrotec.integrator.util.validation;

public interface IValidator<T> {
	public void valid(T object);
	public boolean test(T object);
}
