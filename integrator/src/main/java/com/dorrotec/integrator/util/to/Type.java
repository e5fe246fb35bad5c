package com.dorrotec.integrator.util.to;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import org.apache.commons.lang3.ObjectUtils;

/**
 * The type of a field, by class name. The JSON carries the concrete class, so a ReferenceType or
 * CollectionReferenceType reads back as itself.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
public class Type {

	private String name;

	public Type() {
	}

	public Type(Class<?> clazz) {
		this(clazz.getName());
	}

	public Type(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Type setName(String name) {
		this.name = name;
		return this;
	}

	/**
	 * Types are equal when they store the same class, so a reference equals the String type it
	 * is stored as.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Type)) {
			return false;
		}
		return ObjectUtils.equals(name, ((Type) obj).name);
	}

	@Override
	public int hashCode() {
		return ObjectUtils.hashCode(name);
	}
}
