/*
 * Turns date values into text in a response pattern, parsing non-date input with a reading pattern
 * first. java.sql.Date and Timestamp are subclasses of java.util.Date, so the single cast handles
 * all three.
 */
package com.dorrotec.commons.dados;

import com.dorrotec.integrator.util.date.DateUtil;
import com.dorrotec.integrator.util.validation.NotNull;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormat {

	protected String formatReading;
	protected String formatResponse;
	
	public DateFormat(String formatReading, String formatResponse) {
		// Each pattern falls back to the other, so passing only one uses it for both reading and
		// output.
		this.formatReading = formatReading != null ? formatReading : formatResponse; 
		this.formatResponse = formatResponse != null ? formatResponse : formatReading;
	}
	
	public String format(Object value) {
	
		if (new NotNull().test(value)) {
			if ((value instanceof Date) || (value instanceof java.sql.Date) || (value instanceof Timestamp)) {
				return DateUtil.dateToString((Date) value, new SimpleDateFormat(formatResponse));
			}
			Date data = DateUtil.stringToDate(value.toString(), formatReading);
			return DateUtil.dateToString(data, new SimpleDateFormat(formatResponse));
		}
		// Reached only when the NotNull test fails; the value is then returned as a String cast.
		return (String) value;
	}
	
	public Object format(Object value, String typeName) {
		new NotNull().valid(value);
		// The match is case-insensitive and needs the full class name, so "Date" alone returns the
		// value unchanged.
		if (!isNecessaryFormater(typeName)) {
			return value;
		}
		if ((value instanceof Date) || (value instanceof java.sql.Date) || (value instanceof Timestamp)) {
			return DateUtil.dateToString((Date) value, new SimpleDateFormat(formatResponse));
		}
		Date data = DateUtil.stringToDate(value.toString(), formatReading);
		return DateUtil.dateToString(data, new SimpleDateFormat(formatResponse));
	}

	public boolean isNecessaryFormater(String typeName) {
		return typeName.equalsIgnoreCase("java.util.Date") || typeName.equalsIgnoreCase("java.sql.Date") || typeName.equalsIgnoreCase("java.sql.Timestamp");
	}
	
}
