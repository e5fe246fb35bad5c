/*
 * Marks validators that check an XML source, with the validated value typed as Object.
 */
package com.dorrotec.commons.validation.xml;

import com.dorrotec.integrator.util.validation.IValidator;

public interface IValidationXML extends IValidator<Object>{
	
}
