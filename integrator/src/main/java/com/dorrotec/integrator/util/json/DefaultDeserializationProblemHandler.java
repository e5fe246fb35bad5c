package com.dorrotec.integrator.util.json;

import com.dorrotec.integrator.log4j.LoggerManager;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.deser.DeserializationProblemHandler;

import java.io.IOException;

/**
 * Handler padrão: a property that the target class does not have is logged and skipped, so JSON
 * written by a newer server still reads.
 */
public class DefaultDeserializationProblemHandler extends DeserializationProblemHandler {

	@Override
	public boolean handleUnknownProperty(DeserializationContext ctxt, JsonParser p,
			JsonDeserializer<?> deserializer, Object beanOrClass, String propertyName) throws IOException {
		LoggerManager.wsLogger().debug("Unknown property '" + propertyName + "' ignored for "
				+ (beanOrClass instanceof Class ? ((Class<?>) beanOrClass).getName() : beanOrClass.getClass().getName()));
		p.skipChildren();
		return true;
	}
}
