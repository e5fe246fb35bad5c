/*
 * Checks that a class is the given type or a subtype of it, via isAssignableFrom; valid throws
 * WsException naming both.
 */
package com.dorrotec.integrator.util.validation;

import com.dorrotec.integrator.util.exception.WsException;

public class ImplementsInterface implements IValidator<Class<?>>{
	/**
	 * Validate class implements
	 */
	private final Class<?> interfac;
	
	public ImplementsInterface(Class<?> interfac) {
		this.interfac =interfac;
	}

	public void valid(Class<?> object) {
		if(!test(object)){
			throw new WsException("class "+object.getCanonicalName()+ " must implement the interface "+interfac.getSimpleName());
		}
	}

	public boolean test(Class<?> object) {
		// A null class or a null target type fails here instead of throwing.
		if(object!=null && interfac !=null && interfac.isAssignableFrom(object)){
			return true;
		}
		return false;
	}

}
