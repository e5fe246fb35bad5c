/*
 * A marker annotation with no members, kept at runtime so reflection can find it on classes and
 * fields.
 */
package com.dorrotec.integrator.util.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE,ElementType.FIELD})
@Documented
@Retention(RetentionPolicy.RUNTIME)

public @interface FieldEditable {

}
