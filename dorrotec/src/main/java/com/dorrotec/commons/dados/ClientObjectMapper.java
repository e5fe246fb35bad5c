/*
 * Builds a JSON mapper whose Date, java.sql.Date and Timestamp deserializers all use the date
 * format from the client configuration, plus a Boolean deserializer.
 */
package com.dorrotec.commons.dados;

import com.dorrotec.integrator.client.ClientConfiguration;
import com.dorrotec.integrator.util.json.DefaultObjectMapper;
import com.dorrotec.integrator.util.json.deserializers.BooleanDeserializer;
import com.dorrotec.integrator.util.json.deserializers.SqlDateDeserializer;
import com.dorrotec.integrator.util.json.deserializers.TimestampDeserializer;
import com.dorrotec.integrator.util.json.deserializers.UtilDateDeserializer;

import java.sql.Timestamp;

public class ClientObjectMapper extends DefaultObjectMapper {
	
	/**
	 * Must be called before use; it reloads the configuration on each call and returns the same
	 * mapper for chaining.
	 */
	public ClientObjectMapper registerDeserializer() {
		String dateFormat = new ClientConfiguration()
				.getXStream().load().getDateFormat();
		addDeserializer(java.sql.Date.class, new SqlDateDeserializer(dateFormat));
		addDeserializer(java.util.Date.class, new UtilDateDeserializer(dateFormat));
		addDeserializer(Timestamp.class, new TimestampDeserializer(dateFormat));
		addDeserializer(Boolean.class, new BooleanDeserializer());
		return this;
	}
}
