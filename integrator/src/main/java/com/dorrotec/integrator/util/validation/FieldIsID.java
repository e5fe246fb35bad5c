/*
 * Tests whether a field carries @Id; valid performs no check at all.
 */
package com.dorrotec.integrator.util.validation;

import java.lang.reflect.Field;

import javax.persistence.Id;

public class FieldIsID implements IValidator<Field> {

	public void valid(Field object) {
	}

	public boolean test(Field field) {
		return field.isAnnotationPresent(Id.class);
	}
}
