/*
 * Field annotation kept at runtime so reflection can read it; implementations holds only
 * Void.class when no classes are given.
 */
package com.dorrotec.commons.validation.xml.withclass;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface SubTag {

	public Class<?>[] implementations() default Void.class;
}
