/*
 * Jackson deserializer that builds a java.sql.Date from a token's text by parsing it with
 * DateUtil, using the pattern given at construction or DateUtil's one-argument parse when that
 * pattern is null.
 */
package com.dorrotec.integrator.util.json.deserializers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.dorrotec.integrator.util.date.DateUtil;

import java.io.IOException;
import java.sql.Date;

public class SqlDateDeserializer extends JsonDeserializer<Date> {

	/**
	 * Fixed for the life of the deserializer; null is allowed and picks the other parse path.
	 */
	protected final String pattern;
	
	
	public SqlDateDeserializer(String pattern) {
		this.pattern = pattern;
	}
	
	@Override
	public Date deserialize(JsonParser json, DeserializationContext context) throws IOException, JsonProcessingException {
		String text = json.getText();
		java.util.Date data = null;
		if (pattern != null) {
			data = DateUtil.stringToDate(text, pattern);
		} else {
			data = DateUtil.stringToDate(text);
		}
		// A null parse result is passed back as null instead of being wrapped.
		if (data == null) { 
			return null;
		}
		// Only the millisecond instant is carried into the SQL date.
		return new Date(data.getTime());
	}
	
}
