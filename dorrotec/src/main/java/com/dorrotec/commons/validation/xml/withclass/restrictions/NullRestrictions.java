/*
 * Default class for Restrictions.restrictions; RestrictionsValid skips it by class, so its
 * throwing methods are not reached from there.
 */
package com.dorrotec.commons.validation.xml.withclass.restrictions;

import com.dorrotec.integrator.util.validation.IValidator;

class NullRestrictions implements IValidator<String>{
	protected NullRestrictions(){
		
	}
	
	@Override
	public void valid(String object) {
		throw new RuntimeException("Not implemented yet");
	}

	@Override
	public boolean test(String object) {
		throw new RuntimeException("Not implemented yet");
	}
}
