package com.dorrotec.integrator.util.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation responsible for defining if a given field is boolean.
 * Can receive parameters to defined its value as default, false label and true label.
 */
@Target({ ElementType.TYPE, ElementType.FIELD })
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface IsBoolean {

	/**
	 * Return true label
	 * 
	 * @return
	 */
	String trueLabel() default "active";

	/**
	 * Return false label
	 * 
	 * @return
	 */
	String falseLabel() default "inactive";

	/**
	 * Return defaultValue
	 * 
	 * @return
	 */
	boolean defaultValue() default false;
}
