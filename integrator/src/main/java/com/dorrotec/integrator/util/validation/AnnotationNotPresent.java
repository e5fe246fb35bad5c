/*
 * Inverts the parent's annotation check: an element passes only when the given annotation is
 * absent from it.
 */
package com.dorrotec.integrator.util.validation;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;

public class AnnotationNotPresent extends AnnotationPresent {
	public AnnotationNotPresent(Class<? extends Annotation> annotation) {
		super(annotation);
	}

	@Override
	public boolean test(AnnotatedElement object) {
		return !super.test(object);
	}

}
