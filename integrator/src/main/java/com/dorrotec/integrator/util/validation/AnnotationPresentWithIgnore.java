/*
 * Adds exclusion lists to the annotation check: a field whose name is ignored, or a class that is
 * ignored, fails the test even when annotated. Either set may be null, which turns that exclusion
 * off; the one-argument constructor leaves both null.
 */
package com.dorrotec.integrator.util.validation;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.util.Set;

public class AnnotationPresentWithIgnore extends AnnotationPresent {
	private Set<String> ignoredFields;
	private Set<Class> ignoredClasses;

	public AnnotationPresentWithIgnore(Class<? extends Annotation> annotation) {
		super(annotation);
	}
	public AnnotationPresentWithIgnore(Class<? extends Annotation> annotation, Set<String> ignoredFields, Set<Class>ignoredClasses){
		super(annotation);
		this.ignoredFields=ignoredFields;
		this.ignoredClasses=ignoredClasses;
	}
	public AnnotationPresentWithIgnore(Class<? extends Annotation> annotation, Set<String> ignoredFields){
		super(annotation);
		this.ignoredFields=ignoredFields;
	}

	@Override
	public boolean test(AnnotatedElement object) {
		// Fields are matched by name alone, so a same-named field of any class is excluded.
		if(object instanceof Field){
			Field field=(Field) object;
			if(ignoredFields!=null && ignoredFields.contains(field.getName()))
				return false;
		}
		if(object instanceof Class){
			Class clazz=(Class) object;
			if(ignoredClasses!=null && ignoredClasses.contains(clazz))
				return false;
		}
		// Elements not excluded above fall through to the plain annotation check.
		return super.test(object);
	}
}
