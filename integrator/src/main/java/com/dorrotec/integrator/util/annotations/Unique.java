package com.dorrotec.integrator.util.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation responsible for asserting that a field and class must be unique
 * never to have two entities of the same class with them same field.
 */
@Target({ ElementType.TYPE, ElementType.FIELD })
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Unique {
}
