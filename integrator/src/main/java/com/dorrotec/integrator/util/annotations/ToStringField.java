package com.dorrotec.integrator.util.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation responsible to indicate the field that will return in toString
 * utility method. It can be used in class or field.
 */
@Target(value = { ElementType.TYPE, ElementType.FIELD })
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ToStringField {

}
