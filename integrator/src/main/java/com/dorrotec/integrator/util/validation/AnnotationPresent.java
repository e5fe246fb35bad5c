/*
 * Checks by reflection whether a class, field or method carries one annotation type fixed at
 * construction. test answers yes or no, valid throws a RuntimeException when test fails, and get
 * reads the annotation itself.
 */
package com.dorrotec.integrator.util.validation;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;

public class AnnotationPresent  implements IValidator<AnnotatedElement> {

	private final Class<? extends Annotation> annotation;

	public AnnotationPresent(Class<? extends Annotation> annotation) {
		this.annotation = annotation;
	}

	public void valid(AnnotatedElement object) {
		if(!test(object)){
			// Classes are named by getName, other elements by their toString.
			throw new RuntimeException("Incorrect mapping, class "
					+ (object instanceof Class ? ((Class<?>) object).getName() : object)
					+ " is not annotated with @Transmissible");
		}
	}

	public boolean test(AnnotatedElement object) {
		return object.isAnnotationPresent(this.annotation);
	}

	/**
	 * Returns null when absent; under erasure a wrongly chosen T fails only at the caller's
	 * assignment.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Annotation> T get(AnnotatedElement element){
		return (T) element.getAnnotation(annotation);
	}
}
