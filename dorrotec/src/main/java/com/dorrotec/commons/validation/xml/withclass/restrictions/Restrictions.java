/*
 * Runtime field annotation that declares checks for a value: validator classes to instantiate, a
 * regex, and an essential flag. The NullRestrictions default adds no validator when
 * RestrictionsValid reads it.
 */
package com.dorrotec.commons.validation.xml.withclass.restrictions;

import com.dorrotec.integrator.util.validation.IValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Restrictions {

	Class<? extends IValidator<?>>[] restrictions() default NullRestrictions.class;
	
	String regex() default "";
	
	
	boolean essential() default false;
}
