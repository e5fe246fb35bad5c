package com.dorrotec.integrator.util.validation;

import com.dorrotec.integrator.util.exception.WsException;

import java.math.BigDecimal;

/**
 * Rejects null and zero values of the supported Number types.
 */
public class NotZero implements IValidator<Number>{

	private final IValidator<Object> validator;
	
	public NotZero() {
		this.validator = null;
	}

	public NotZero(IValidator<Object> validator) {
		this.validator = validator;
	}

	public void valid(Number number) {
		if (!test(number)) {
			throw new WsException("Number can not be zero");
		}
		if (validator != null)
			validator.valid(number);
	}

	public void valid(Number... objects) {
		for(Number number : objects){
			valid(number);
		}
	}

	public boolean test(Number number) {
		// Only BigDecimal, Double, Integer, Long and Float can pass. Any other Number, such as
		// Short, tests false. BigDecimal uses signum, so 0.00 counts as zero.
		return number==null?false:
			number instanceof BigDecimal? ((BigDecimal) number).signum() != 0:
			number instanceof Double? number.doubleValue() != 0.0:
			number instanceof Integer? number.intValue() != 0:
			number instanceof Long? number.longValue() != 0L:
			number instanceof Float? number.floatValue() != 0.0F:
			false;
	}

}
