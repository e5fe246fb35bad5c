/*
 * Treats an element as an entity collection when it has @OneToMany. An optional second validator
 * must then also pass, and valid throws WsException when the combined test fails.
 */
package com.dorrotec.integrator.util.validation;

import com.dorrotec.integrator.util.exception.WsException;

import java.lang.reflect.AnnotatedElement;

import javax.persistence.OneToMany;

public class FieldIsSetEntity implements IValidator<AnnotatedElement> {
	protected IValidator<AnnotatedElement> validator;

	public FieldIsSetEntity() {
	}
	
	public FieldIsSetEntity(IValidator<AnnotatedElement> validator) {
		this.validator = validator;
	}

	public void valid(AnnotatedElement element) {
		if (!test(element)) {
			throw new WsException("Element "+element+" not entity set");
		}
	}

	public boolean test(AnnotatedElement element) {
		boolean test = new AnnotationPresent(OneToMany.class).test(element);
		if(validator!=null){
			// Skipped when @OneToMany is missing, because && short-circuits.
			test = test && validator.test(element);
		}
		return test;
	}
}
