package com.dorrotec.integrator.util.validation;

import com.dorrotec.integrator.util.validation.exception.RegexException;

import java.util.regex.Pattern;

/**
 * Accepts a value only when the whole of it matches the regex.
 */
public class RegexValidator implements IValidator<String> {

	private final String regex;

	public RegexValidator(String regex) {
		new NotEmpty().valid(regex);
		this.regex = regex;
	}

	public void valid(String value) {
		if (!test(value)) {
			throw new RegexException(regex);
		}
	}

	public boolean test(String value) {
		return value != null && Pattern.matches(regex, value);
	}
}
