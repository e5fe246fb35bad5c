/*
 * Type for a single reference to another Entity, carrying required and cascade flags. Every
 * constructor except the no-argument one gives the base Type String, so the class or class name
 * passed in does not set it.
 */
package com.dorrotec.integrator.util.to;

public class ReferenceType extends Type {

	/**
	 * Package-private fields, readable directly by code in the same package.
	 */
	Entity entity;
	
	boolean required;
	
	boolean cascade;
	
	public ReferenceType() {
	}
	
	public ReferenceType(Class clazz, Entity entity) {
		// Through the chained constructors, required and cascade both default to false.
		this(clazz, entity, false);
	}
	
	public ReferenceType(Class clazz, Entity entity, boolean required) {
		this(clazz, entity, required, false);
	}
	
	public ReferenceType(Class clazz, Entity entity, boolean required, boolean cascade) {
		this(clazz);
		this.entity = entity;
		this.required = required;
		this.cascade = cascade;
	}
	
	public ReferenceType(Class clazz) {
		super(String.class);
	}
	
	public ReferenceType(String clazzName) {
		super(String.class.getName());
	}
	
	public Entity getEntity() {
		return entity;
	}

	public ReferenceType setEntity(Entity entity) {
		this.entity = entity;
		return this;
	}

	public boolean isRequired() {
		return required;
	}

	public ReferenceType setRequired(boolean required) {
		this.required = required;
		return this;
	}

	public boolean isCascade() {
		return cascade;
	}

	public ReferenceType setCascade(boolean cascade) {
		this.cascade = cascade;
		return this;
	}
	
}
