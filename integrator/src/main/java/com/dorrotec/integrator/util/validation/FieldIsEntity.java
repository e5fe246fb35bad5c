/*
 * Treats an element as a single entity reference when it has @ManyToOne or @OneToOne. An optional
 * second validator must then also pass, and valid throws WsException when the combined test fails.
 */
package com.dorrotec.integrator.util.validation;

import com.dorrotec.integrator.util.exception.WsException;

import java.lang.reflect.AnnotatedElement;

import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;

public class FieldIsEntity implements IValidator<AnnotatedElement> {
	protected IValidator<AnnotatedElement> validator;
	
	public FieldIsEntity() {
	}
	
	public FieldIsEntity(IValidator<AnnotatedElement> validator) {
		this.validator = validator;
	}

	public void valid(AnnotatedElement element) {
		if (!test(element)) {
			throw new WsException("Element "+element+" not is entity");
		}
	}

	public boolean test(AnnotatedElement element) {
		boolean test = new AnnotationPresent(ManyToOne.class).test(element);
		test |= new AnnotationPresent(OneToOne.class).test(element);
		if(validator!=null){
			// The extra validator runs only when an annotation matched, because && short-circuits.
			test = test && validator.test(element);
		}
		return test;
	}
}
