/*
 * Named field descriptor with a Type and a nullability flag. Equality, hashing and ordering use
 * only the name, so two fields with the same name but different types are equal and compare as 0.
 * Every constructor except the no-argument one defaults allowNull to true.
 */
package com.dorrotec.integrator.util.to;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;

public class FieldTO implements Comparable<FieldTO> {

	private String name;
	
	private boolean allowNull;
	
	private Type type;

	
	public FieldTO() {  }
	
	public FieldTO(String name, Class<?> typeClass) {
		this(name, new Type(typeClass));
	}
	
	public FieldTO(String name, Type type) {
		this(name, type, true);
	}
	
	public FieldTO(String name, String typeName) {
		this(name, new Type(typeName));
	}
	
	public FieldTO(String name, Type type, boolean allowNull) {
		this.name= name;
		this.type = type;
		this.allowNull = allowNull;
	}
	
	public String getName() {
		return name;
	}

	public Type getType() {
		return type;
	}

	public FieldTO setName(String name) {
		this.name = name;
		return this;
	}

	public FieldTO setType(Type type) {
		this.type = type;
		return this;
	}

	public void setAllowNull(boolean allowNull) {
		this.allowNull = allowNull;
	}

	public boolean isAllowNull() {
		return allowNull;
	}
	
	@Override
	public int hashCode() {
		// ObjectUtils.hashCode returns 0 for a null name, which keeps hashCode in step with
		// equals.
		return ObjectUtils.hashCode(this.name);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj instanceof FieldTO) {
			FieldTO other = (FieldTO) obj;
			return new EqualsBuilder().append(this.name, other.name).isEquals();
		}
		return false;
	}
	
	@Override
	public int compareTo(FieldTO o) {
		// A null argument sorts before this instance; CompareToBuilder likewise orders a null name
		// before any non-null name.
		if (o == null) {
			return 1;
		}
		CompareToBuilder builder = new CompareToBuilder();
		builder.append(this.name, o.name);
		return builder.toComparison();
	}
	
	@Override
	public String toString() {
		// Requires a non-null type; the no-argument constructor leaves it null, so this call would
		// throw.
		return this.getName() + " : " + this.getType().getName();
	}
	
}
