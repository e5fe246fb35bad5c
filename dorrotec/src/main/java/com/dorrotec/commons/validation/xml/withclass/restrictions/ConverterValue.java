/*
 * Converts a value to the Java type given at construction through the DataType constant matching
 * that type.
 */
package com.dorrotec.commons.validation.xml.withclass.restrictions;

import com.dorrotec.integrator.util.parameters.DataType;

public class ConverterValue {

	protected final Class<?> type;
	protected DataType dataType;
	
	public ConverterValue(Class<?> type) {
		this.type = type;
	}
	
	public Class<?> getType(){
		return this.type;
	}
	
	/**
	 * Upper-cases the type's simple name to pick a DataType constant, so Integer maps to INTEGER;
	 * a name with no constant falls back to STRING.
	 */
	protected ConverterValue configDataType(){
		try{
			this.dataType = DataType.valueOf(this.type.getSimpleName().toUpperCase());
		}catch(IllegalArgumentException e){
			this.dataType = DataType.valueOf(String.class.getSimpleName().toUpperCase());
		}
		
		return this;
	}
	
	public Object converter(final Object value){
		
		// The constant is recomputed on every call.
		this.configDataType();
		Object object = value;
		// A null value is returned unchanged, without conversion.
		if(this.type != null && object != null)
			object = this.dataType.converter(value);
			
		return object;
	}
}
