/*
 * Jackson deserializer that returns a java.util.Date from a token's text, parsed with DateUtil
 * using the pattern given at construction or, when that pattern is null, DateUtil's one-argument
 * parse.
 */
package com.dorrotec.integrator.util.json.deserializers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.dorrotec.integrator.util.date.DateUtil;

import java.io.IOException;
import java.util.Date;

public class UtilDateDeserializer extends JsonDeserializer<Date> {

	protected final String pattern;
	
	
	public UtilDateDeserializer(String pattern) {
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
		// The parse result is returned unchanged, so no separate null check is needed here.
		return data;
	}
	
}
