/*
 * Enum of value types in which each constant converts a raw object into its own Java type through
 * converter. Parse failures from BigDecimal, Integer and java.sql.Date are rethrown as
 * DataTypeException, while BOOLEAN never throws.
 */
package com.dorrotec.integrator.util.parameters;

import com.dorrotec.integrator.util.api.DecimalUtils;
import com.dorrotec.integrator.util.api.StringUtil;
import com.dorrotec.integrator.util.exception.DataTypeException;
import com.dorrotec.integrator.util.validation.NotEmpty;

import java.math.BigDecimal;
import java.sql.Date;

public enum DataType {

	STRING() {
		public String converter(Object object) {
			return StringUtil.format(object.toString());
		}
	},
	BIGDECIMAL() {
		public BigDecimal converter(Object object) {
			try {
				return DecimalUtils.format(new BigDecimal(object.toString()));
			} catch (NumberFormatException e) {
				throw new DataTypeException(e);
			} catch (IllegalArgumentException e) {
				throw new DataTypeException(e);
			}
		}
	},
	DATE() {
		public java.sql.Date converter(Object object) {
			try {
				// Date.valueOf accepts only year-month-day text joined by hyphens; any other form
				// throws IllegalArgumentException.
				return Date.valueOf(object.toString());
			} catch (IllegalArgumentException e) {
				throw new DataTypeException(e);
			}
		}
	},
	INTEGER() {
		public Integer converter(Object object) {
			try {
				return new Integer(object.toString());
			} catch (NumberFormatException e) {
				throw new DataTypeException(e);
			}
		}
	},
	BOOLEAN() {
		public Boolean converter(Object object) {
			// Input rejected by NotEmpty yields false, not an error; otherwise only trimmed "1" or
			// "true", in any case, gives true.
			if (!new NotEmpty().test(object)) {
				return false;
			}
			String value = object.toString().trim();
			return value.equalsIgnoreCase("1") || value.equalsIgnoreCase("true");
		}
	};
	
	/**
	 * T is inferred from the caller's target, so a mismatched target fails with ClassCastException
	 * at the call site.
	 */
	public abstract <T> T converter(Object object);
	
}
