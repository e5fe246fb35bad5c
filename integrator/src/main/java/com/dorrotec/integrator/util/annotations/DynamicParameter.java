package com.dorrotec.integrator.util.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation responsible for constructing a dynamic parameter whose value is
 * given by the attribute named in value.
 */
@Target({ ElementType.TYPE, ElementType.METHOD })
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface DynamicParameter {

	// Names the attribute that supplies the parameter value. It is "entity" when omitted.
	String value() default "entity";
}
