/*
 * Type describing a set-valued reference to another Entity, with mappedBy, the target entity, and
 * required and cascade flags. Every constructor except the no-argument one passes Set to the base
 * Type. Setters return this so calls can be chained.
 */
package com.dorrotec.integrator.util.to;

import java.util.Set;

public class CollectionReferenceType extends Type {

	private String mappedBy;
	
	private Entity entity;
	
	/**
	 * Package-private, so code in the same package can read required and cascade directly.
	 */
	boolean required;
	
	boolean cascade;
	
	
	public CollectionReferenceType() {
	}
	
	public CollectionReferenceType(Class<?> clazz, String mappedBy, Entity entity) {
		// Defaults required to false; cascade stays false.
		this(clazz, mappedBy, entity, false);
	}
	
	
	public CollectionReferenceType(Class<?> clazz, String mappedBy, Entity entity, boolean required) {
		// This delegation passes Set.class to Type, so the clazz given by the caller does not set
		// the base type.
		this(clazz, mappedBy);
		this.entity = entity;
		this.required = required;
	}
	
	
	public CollectionReferenceType(Class<?> clazz, String mappedBy, Entity entity, boolean required, boolean cascade) {
		this(clazz, mappedBy);
		this.entity = entity;
		this.required = required;
		this.cascade = cascade;
	}
	
	
	public CollectionReferenceType(@SuppressWarnings("rawtypes") Class clazz, String mappedBy) {
		super(Set.class);
		this.mappedBy = mappedBy;
	}


	public String getMappedBy() {
		return mappedBy;
	}


	public CollectionReferenceType setMappedBy(String mappedBy) {
		this.mappedBy = mappedBy;
		return this;
	}
	
	public Entity getEntity() {
		return entity;
	}

	public CollectionReferenceType setEntity(Entity entity) {
		this.entity = entity;
		return this;
	}

	public boolean isRequired() {
		return required;
	}

	public CollectionReferenceType setRequired(boolean required) {
		this.required = required;
		return this;
	}

	public boolean isCascade() {
		return cascade;
	}

	public CollectionReferenceType setCascade(boolean cascade) {
		this.cascade = cascade;
		return this;
	}
	
}
