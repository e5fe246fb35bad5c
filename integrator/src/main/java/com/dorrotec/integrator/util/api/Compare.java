/*
 * Tests two values for equality, with the rule chosen by the class of the first value.
 */
package com.dorrotec.integrator.util.api;

import com.dorrotec.integrator.util.interfaces.IBaseEntity;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

public class Compare {

	/**
	 * Two nulls are equal and one null is not. Otherwise value2 is cast to value1's type, so
	 * mismatched types throw ClassCastException. BigDecimals match after both are rounded up to
	 * two decimals, so 1.231 and 1.24 are equal, and entities are matched by their getPK() values
	 * with ==.
	 */
	public static boolean compare(Object value1, Object value2) {
		
		if ((value1 == null) && (value2 == null)) {
			return true;
			
		} else if ((value1 == null) && (value2 != null)) {
			return false;
			
		} else if ((value1 != null) && (value2 == null)) {
			return false;
		
		} else if (value1 instanceof String) {
			return value1.equals(value2);
			
		} else if (value1 instanceof BigDecimal) {		
			return DecimalUtils.compare((BigDecimal) value1, (BigDecimal) value2);
			
		} else if (value1 instanceof Date) {
			return ((Date) value1).compareTo((Date) value2) == 0;
			
		} else if (value1 instanceof Timestamp) {
			return ((Timestamp) value1).compareTo((Timestamp) value2) == 0;
			
		} else if (value1 instanceof IBaseEntity) {
			return ((IBaseEntity) value1).getPK() == ((IBaseEntity) value2).getPK();
			
		} else {
			return value1.equals(value2);
		}
	}

}
