/*
 * Jackson deserializer that turns a token's text into a Boolean, accepting "true" or "1" and
 * "false" or "0" in any letter case, with surrounding whitespace trimmed before comparison.
 */
package com.dorrotec.integrator.util.json.deserializers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class BooleanDeserializer extends JsonDeserializer<Boolean> {

	@Override
	public Boolean deserialize(JsonParser json, DeserializationContext context) throws IOException, JsonProcessingException {
		String text = json.getText();
		// Any other text, such as "yes" or an empty string, yields null rather than an error.
		if (text.trim().equalsIgnoreCase("true") || text.trim().equalsIgnoreCase("1")) {
			return true;
		} else if (text.trim().equalsIgnoreCase("false") || text.trim().equalsIgnoreCase("0")) {
			return false;
		} else {
			return null;
		}
	}
	
}
