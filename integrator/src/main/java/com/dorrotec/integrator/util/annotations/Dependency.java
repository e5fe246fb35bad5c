package com.dorrotec.integrator.util.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation responsible for sustaining existing dependence between two
 * fields
 */
@Target({ ElementType.TYPE, ElementType.FIELD, ElementType.ANNOTATION_TYPE })
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Dependency {
	/**
	 * Field Dependence
	 * 
	 * @return
	 */
	Class<?> clazz();

	/**
	 * Field Dependence
	 * 
	 * @return
	 */
	String fieldName() default "";
}
