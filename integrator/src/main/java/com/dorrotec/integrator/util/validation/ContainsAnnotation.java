/*
 * Passes an element that carries at least one of several annotation types; valid throws a
 * RuntimeException listing all of them when none is present.
 */
package com.dorrotec.integrator.util.validation;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.util.Arrays;

public class ContainsAnnotation implements IValidator<AnnotatedElement> {

	private final Class<? extends Annotation>[] annotations;

	public ContainsAnnotation(Class<? extends Annotation>... annotation) {
		this.annotations= annotation;
	}

	public void valid(AnnotatedElement object) {
		if(!test(object)){
			throw new RuntimeException("Incorrect mapping, class "
					+ (object instanceof Class ? ((Class<?>) object).getName() : object)
					+ " is not annotated with "+ Arrays.toString(annotations));
		}
	}

	/**
	 * Stops at the first match; with no annotation types given, the loop never runs and every
	 * element fails.
	 */
	public boolean test(AnnotatedElement object) {
		for (Class<? extends Annotation> annotation : annotations) {
			if(object.isAnnotationPresent(annotation)){
				return true;
			}
		}
		return false;
	}

}
