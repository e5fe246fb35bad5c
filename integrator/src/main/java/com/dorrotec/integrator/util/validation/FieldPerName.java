/*
 * Matches a field whose name equals, case-sensitively, the name given at construction; valid
 * always throws WsException, so only test is usable.
 */
package com.dorrotec.integrator.util.validation;

import com.dorrotec.integrator.util.exception.WsException;

import java.lang.reflect.Field;

public class FieldPerName implements IValidator<Field> {
	protected final String nameField;
	
	public FieldPerName(String nameField) {
		this.nameField = nameField;
	}

	public void valid(Field field) {
		throw new WsException("Not impleented yet");
	}

	public boolean test(Field field) {
		return field.getName().equals(nameField);
	}
}
