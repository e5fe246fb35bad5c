package com.dorrotec.integrator.util.json;

import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.module.SimpleModule;

/**
 * Define o mapeamento padrão entre objetos JAVA e json, customizando o
 * comportamento default do Jackson API.
 */
public class DefaultObjectMapper extends ObjectMapper {

	/**
	 * Output is indented, and DefaultDeserializationProblemHandler is attached to every instance.
	 */
	public DefaultObjectMapper() {

		super();
		// formata a saida do objeto em json
		this.configure(SerializationFeature.INDENT_OUTPUT, true);
		// Inclui o Handler Padrão
		this.addHandler(new DefaultDeserializationProblemHandler());
	}

	public <T> ObjectMapper addDeserializer(Class<T> typeDeserializer,
			final JsonDeserializer<T> deserializer) {

		// The full class name makes each module name distinct, so Jackson does not treat a second
		// registration as a duplicate of an earlier module.
		SimpleModule simpleModule = getModule("Specifics deserializer".concat(typeDeserializer.getName()));
		simpleModule.addDeserializer(typeDeserializer, deserializer);
		this.registerModule(simpleModule);
		return this;
	}

	public <T> ObjectMapper addSerializer(Class<T> typeSerializer, final JsonSerializer<T> serializer) {

		SimpleModule module = getModule("Specifics serializer".concat(typeSerializer.getName()));
		module.addSerializer(typeSerializer, serializer);
		this.registerModule(module);
		return this;

	}

	/**
	 * Subclasses can override this to supply their own module.
	 */
	protected <T> SimpleModule getModule(String name) {
		return new SimpleModule(name);
	}

}
