/*
 * Named entity holding a list of FieldTO descriptors and an optional edit-date column. The name is
 * checked by NotNull both in the constructor and in setName. readResolve puts back an empty field
 * list after XStream deserialization.
 */
package com.dorrotec.integrator.util.to;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.dorrotec.integrator.util.validation.NotNull;

import java.util.ArrayList;
import java.util.List;

public class Entity {

	@XStreamAsAttribute
	private String name;

	/**
	 * Starts empty; setFields replaces the reference without copying it.
	 */
	private List<FieldTO> fields = new ArrayList<FieldTO>();

	/**
	 * Define a coluna que possui a data de edição do registro.
	 */
	private String dateField;

	public Entity() {
	}

	public Entity(String name) {
		new NotNull().valid(name);
		this.name = name;
	}


	public String getName() {
		return name;
	}

	public Entity setName(String name) {
		new NotNull().valid(name);
		this.name = name;
		return this;
	}

	public List<FieldTO> getFields() {
		return fields;
	}

	public Entity setFields(List<FieldTO> fields) {
		this.fields = fields;
		return this;
	}

	public String getDateField() {
		return dateField;
	}

	public Entity setDateField(String dateField) {
		this.dateField = dateField;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(this.name).append(":\n");
		// Each field adds one line built by FieldTO.toString.
		for (FieldTO field : this.fields) {
			builder.append(field.toString()).append("\n");
		}
		return builder.toString();
	}



	public Object readResolve() {
		// XStream does not run field initializers, so fields can be null when the XML holds no
		// list.
		if (fields == null) {
			fields = new ArrayList<FieldTO>();
		}
		return this;
	}
}
