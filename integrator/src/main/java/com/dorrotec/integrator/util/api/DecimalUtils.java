/*
 * BigDecimal helpers for rounding to two decimals, comparison, division and basic arithmetic that
 * tolerate null operands.
 */
package com.dorrotec.integrator.util.api;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DecimalUtils {

	/**
	 * Mode UP rounds away from zero, so 1.231 becomes 1.24 and -1.231 becomes -1.24. A null value
	 * throws NullPointerException.
	 */
	public static BigDecimal format(BigDecimal value) {
		return value.setScale(2,
				RoundingMode.UP);
	}

	public static boolean compare(BigDecimal value1, BigDecimal value2) {
		value1 = format(value1);
		value2 = format(value2);
		return value1.compareTo(value2) == 0;
	}

	public static BigDecimal zero() {
		return BigDecimal.valueOf(0);
	}

	public static BigDecimal cem() {
		return BigDecimal.valueOf(100);
	}

	public static BigDecimal div(BigDecimal dividend, BigDecimal divisor) {
		return div(dividend, divisor, RoundingMode.UP);
	}

	public static BigDecimal div(BigDecimal dividend, BigDecimal divisor, int decimalsScale) {
		return div(dividend, divisor, decimalsScale, RoundingMode.UP);
	}

	public static BigDecimal div(BigDecimal dividend, BigDecimal divisor, RoundingMode roundingMode) {
		return div(dividend, divisor, 30, roundingMode);
	}
	
	/**
	 * A null operand or a zero divisor returns 0 instead of throwing. Example: 1 / 3 at scale 2
	 * with UP gives 0.34, and the shorter overloads use scale 30.
	 */
	public static BigDecimal div(BigDecimal dividend, BigDecimal divisor, int decimalsScale, RoundingMode roundingMode) {
		if ((dividend == null) || (divisor == null)) {
			return BigDecimal.valueOf(0);
		} else if (divisor.compareTo(BigDecimal.valueOf(0)) == 0) {
			return BigDecimal.valueOf(0);
		}
		return dividend.divide(divisor, decimalsScale, roundingMode);
	}

	/**
	 * This method and the two after it return null when either operand is null.
	 */
	public static BigDecimal mul(BigDecimal n1, BigDecimal n2) {
		if (n1 == null || n2 == null) {
			return null;
		} else {
			return n1.multiply(n2);
		}
	}
	
	public static BigDecimal diminuir(BigDecimal n1, BigDecimal n2) {
		if (n1 == null || n2 == null) {
			return null;
		} else {
			return n1.subtract(n2);
		}
	}	
	
	public static BigDecimal somar(BigDecimal n1, BigDecimal n2) {
		if (n1 == null || n2 == null) {
			return null;
		} else {
			return n1.add(n2);
		}
	}	
}
