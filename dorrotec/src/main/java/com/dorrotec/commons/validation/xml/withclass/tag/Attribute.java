/*
 * Holds one XML attribute taken from a reflected field: its name, a converter for the field's type
 * and the field's restrictions. setValue checks an incoming value against both and stores it only
 * if both accept it. isPresent and isEssential then let the owning tag report an essential
 * attribute that never got a value.
 */
package com.dorrotec.commons.validation.xml.withclass.tag;

import com.dorrotec.commons.validation.xml.withclass.exception.TypeIncompatibleException;
import com.dorrotec.commons.validation.xml.withclass.exception.ValueIncompatibleException;
import com.dorrotec.commons.validation.xml.withclass.restrictions.ConverterValue;
import com.dorrotec.commons.validation.xml.withclass.restrictions.RestrictionsValid;
import com.dorrotec.integrator.util.exception.DataTypeException;
import com.dorrotec.integrator.util.exception.WsException;
import com.dorrotec.integrator.util.validation.NotEmpty;

import java.lang.reflect.Field;

public class Attribute {
	
	protected final String name;
	protected final ConverterValue converter;
	protected final RestrictionsValid restrictions;
	protected Object value;
	
	public Attribute(Field field) {
		this.name = field.getName();
		this.converter = new ConverterValue(field.getType());
		this.restrictions = new RestrictionsValid(field);
	}
	
	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
	
	public boolean isEssential() {
		return restrictions.isEssential();
	}
	
	/**
	 * Gives true when the attribute is essential and NotEmpty rejects its value;
	 * ComposedTag.finish reports such an attribute as missing.
	 */
	public boolean isEssentialAndNotPresent() {
		return isEssential() && !isPresent();
	}
	
	/**
	 * Restrictions are checked before conversion. The converted result is discarded, so the stored
	 * value is the one passed in. A failure in either step leaves the previous value in place and
	 * is rethrown with the attribute name.
	 */
	public Attribute setValue(Object value) {
		try {
			this.restrictions.valid(value);
			this.converter.converter(value);
			this.value = value;
			return this;
		} catch(DataTypeException e) {
			throw new TypeIncompatibleException(this.getName(), value, this.converter.getType());
		} catch(WsException e) {
			throw new ValueIncompatibleException(this.getName(), e);
		}
	}
	
	public boolean isPresent() {
		return new NotEmpty().test(this.getValue());
	}
	
	@Override
	public String toString() {
		return this.getName();
	}

}
