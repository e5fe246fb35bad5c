/*
 * Applies a field's Restrictions annotation to a value. Each listed validator class is
 * instantiated and run, then the regex is checked against the value's string form. With no
 * annotation, valid accepts any value and isEssential returns false.
 */
package com.dorrotec.commons.validation.xml.withclass.restrictions;

import com.dorrotec.commons.validation.xml.withclass.exception.XMLException;
import com.dorrotec.integrator.util.api.ErrorProperties;
import com.dorrotec.integrator.util.validation.AnnotationPresent;
import com.dorrotec.integrator.util.validation.IValidator;
import com.dorrotec.integrator.util.validation.NotEmpty;
import com.dorrotec.integrator.util.validation.RegexValidator;
import com.dorrotec.integrator.util.validation.exception.RegexException;

import java.lang.reflect.AnnotatedElement;

public class RestrictionsValid implements IValidator<Object> {

	protected Restrictions restrictions;
	
	public RestrictionsValid(final Restrictions restrictions) {
		this.restrictions = restrictions;
	}
	
	public RestrictionsValid(final AnnotatedElement element) {
		// restrictions may be null here; valid and isEssential treat that as no restrictions.
		this.restrictions = (Restrictions) new AnnotationPresent(Restrictions.class).get(element);
	}
	
	public boolean isEssential(){
		if(this.restrictions != null){
			return this.restrictions.essential();
		}
		
		return false;
	}
	
	@Override
	public void valid(final Object value) {
		
		try{
			if(this.restrictions == null) 
				return;
			
			Class<? extends IValidator<?>>[] classes = this.restrictions.restrictions();
			for(Class<? extends IValidator<?>> clazz : classes){
				
				// Skips the default placeholder, whose methods only throw.
				if(clazz.equals(NullRestrictions.class))
					continue;
				
				@SuppressWarnings("unchecked")
				IValidator<Object> validator = (IValidator<Object>) clazz.newInstance();
				validator.valid(value);
			}
			
			String regex = this.restrictions.regex();
			// Reached only after every class validator passed; a failing validator's exception
			// propagates unchanged and ends the loop.
			if(new NotEmpty().test(regex))
				new RegexValidator(regex).valid(value.toString());
			
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (RegexException e) {
			// A regex mismatch becomes an XMLException carrying the value and the pattern.
			throw new XMLException(ErrorProperties.get("erro_000038", new Object[] {value, e.getRegex()}));
		}
	}

	@Override
	public boolean test(Object object) {
		throw new RuntimeException("Not implemented yet");
	}
}
