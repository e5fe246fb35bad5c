/*
 * Jackson deserializer that builds a java.sql.Timestamp from a token's text by parsing it with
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
import java.sql.Timestamp;
import java.util.Date;

public class TimestampDeserializer extends JsonDeserializer<Timestamp> {

	protected final String pattern;
	
	public TimestampDeserializer(String pattern) {
		this.pattern = pattern;
	}
	
	@Override
	public Timestamp deserialize(JsonParser json, DeserializationContext context) throws IOException, JsonProcessingException {
		String text = json.getText();
		Date data = null;
		if (pattern != null) {
			data = DateUtil.stringToDate(text, pattern);
		} else {
			data = DateUtil.stringToDate(text);
		}
		// A null parse result is returned as null rather than wrapped.
		if (data == null) {
			return null;
		}
		// The timestamp keeps the parsed date's millisecond instant.
		return new Timestamp(data.getTime());
	}
	
}
