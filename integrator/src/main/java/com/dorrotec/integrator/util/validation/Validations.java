package com.dorrotec.integrator.util.validation;

import com.dorrotec.integrator.util.exception.WsException;

/**
 * Clase que recibe validation y maneja si puede realizar operaciones AND u OR
 * 
 */
public class Validations<T> implements IValidator<T> {
	/**
	 * Conjunto de validaciones a realizar
	 */
	protected IValidator<T> validators[];
	/**
	 * Bandera de tipo de restricción <br>
	 * TRUE = all (and)<br>
	 * FALSE = any (or)
	 */
	protected boolean restrictionAnd = true;

	public Validations(IValidator<T>... validators) {
		this.validators = validators;
	}

	/**
	 * Cambia el tipo de restricción a OR (any)
	 * 
	 * @return
	 */
	public Validations<T> restrictionsOr() {
		restrictionAnd = false;
		return this;
	}

	/**
	 * Cambia el tipo de restricción a AND (all)
	 * 
	 * @return
	 */
	public Validations<T> restrictionsAnd() {
		restrictionAnd = true;
		return this;
	}

	public void valid(T object) {
		throw new WsException("not implemented yet");
	}

	/**
	 * The start value is the identity for the mode: true for AND, false for OR. With no
	 * validators, AND returns true and OR returns false.
	 */
	public boolean test(T object) {
		boolean test = this.restrictionAnd;
		for (IValidator<T> validator : validators) {
			if (restrictionAnd) {
				// Once false, && stops calling the remaining validators.
				test = test && validator.test(object);
			} else {
				// Once true, || stops calling the remaining validators.
				test = test || validator.test(object);
			}
		}
		return test;
	}

}
