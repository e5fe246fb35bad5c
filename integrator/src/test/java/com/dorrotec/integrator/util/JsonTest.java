/*
 * Tests JSONUtil's conversions between JSON and maps, lists and Entity definitions, the JSON it
 * writes for combos and for table rows built from @ShowView dependencies, the custom Boolean and
 * Date deserializers, and which fields IgnoredFields accepts. The nested Node classes model a
 * Customer whose city leads to a state and a country, so the row test can tell which object each
 * dependency is read from. Most checks parse the written JSON with a plain ObjectMapper, so
 * quoting and escaping are judged by a parser that does not depend on the writer.
 */
package com.dorrotec.integrator.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorrotec.integrator.util.annotations.Dependency;
import com.dorrotec.integrator.util.annotations.ShowView;
import com.dorrotec.integrator.util.interfaces.IBaseEntity;
import com.dorrotec.integrator.util.json.DefaultObjectMapper;
import com.dorrotec.integrator.util.json.IgnoredFields;
import com.dorrotec.integrator.util.json.JSONUtil;
import com.dorrotec.integrator.util.json.TableJsonObjectBuilder;
import com.dorrotec.integrator.util.json.deserializers.BooleanDeserializer;
import com.dorrotec.integrator.util.json.deserializers.UtilDateDeserializer;
import com.dorrotec.integrator.util.to.CollectionReferenceType;
import com.dorrotec.integrator.util.to.ComboTO;
import com.dorrotec.integrator.util.to.Entity;
import com.dorrotec.integrator.util.to.FieldTO;
import com.dorrotec.integrator.util.to.ReferenceType;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.Id;

import org.hibernate.annotations.AccessType;
import org.junit.Test;

public class JsonTest {

	@Test
	public void mapsListsAndEntitiesGoToJsonAndBack() throws Exception {
		JSONUtil json = new JSONUtil();
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("a", 1);
		map.put("b", Arrays.asList("x", "y"));
		// Read back with Object values, 1 returns as an Integer and the list as a List, so the two
		// maps are equal.
		Map<String, Object> back = json.converterToMap(Object.class, json.converter(map));
		assertEquals(map, back);
		List<String> list = json.converterToList(String.class, json.converter(Arrays.asList("p", "q")));
		assertEquals(Arrays.asList("p", "q"), list);

		Entity city = new Entity("City").setFields(Arrays.asList(new FieldTO("name", String.class)));
		Entity item = new Entity("Item");
		Entity customer = new Entity("Customer").setDateField("updated").setFields(Arrays.asList(
				new FieldTO("updated", Date.class),
				new FieldTO("city", new ReferenceType(String.class, city, true, true)),
				new FieldTO("items", new CollectionReferenceType(Set.class, "customer", item, false, true))));
		Map<String, Entity> entities = new LinkedHashMap<String, Entity>();
		entities.put("Customer", customer);
		// The @class property that Type writes lets the fields come back as ReferenceType and
		// CollectionReferenceType, which the casts below rely on.
		Entity read = json.<Entity>converterToMap(Entity.class, json.converter(entities)).get("Customer");
		assertEquals("updated", read.getDateField());
		// The Date field's type is stored as the class name.
		assertEquals("java.util.Date", read.getFields().get(0).getType().getName());
		ReferenceType ref = (ReferenceType) read.getFields().get(1).getType();
		assertTrue(ref.isRequired() && ref.isCascade());
		assertEquals("City", ref.getEntity().getName());
		CollectionReferenceType collection = (CollectionReferenceType) read.getFields().get(2).getType();
		assertEquals("customer", collection.getMappedBy());
		assertEquals("Item", collection.getEntity().getName());

		// a property the class does not have is skipped by the default handler
		assertEquals("X", json.<Entity>converter(Entity.class, "{\"name\":\"X\",\"newer\":{\"a\":[1]}}").getName());
		try {
			// Malformed JSON throws a JsonParseException whose message names the target class by
			// its simple name.
			json.converter(Entity.class, "{name");
			fail();
		} catch (JsonParseException e) {
			assertTrue(e.getMessage().startsWith("json invalid, it is not possible to convert to Entity"));
		}
	}

	@Test
	public void combosAndDeserializers() throws IOException {
		// serializeCombo writes the id as a quoted string with a blank on each side of every
		// colon; an empty list gives [].
		assertEquals("[{\"id\" : \"1\",\"description\" : \"One\"},{\"id\" : \"2\",\"description\" : \"Two\"}]",
				new JSONUtil().serializeCombo(Arrays.asList(new ComboTO(1, "One"), new ComboTO(2, "Two")), false));
		assertEquals("[]", new JSONUtil().serializeCombo(new ArrayList<ComboTO>(), false));
		// A quote and a backslash in the description survive when a standard parser reads the
		// written text.
		JsonNode combo = new ObjectMapper().readTree(new JSONUtil().serializeCombo(Arrays.asList(new ComboTO(3, "12\" a\\b")), false));
		assertEquals("12\" a\\b", combo.get(0).path("description").asText());

		DefaultObjectMapper mapper = new DefaultObjectMapper();
		mapper.addDeserializer(Boolean.class, new BooleanDeserializer());
		mapper.addDeserializer(Date.class, new UtilDateDeserializer("yyyy-MM-dd"));
		JSONUtil json = new JSONUtil().setObjectMapper(mapper);
		// The Boolean deserializer trims and ignores case, so " TRUE " is true, "0" is false and
		// unknown text is null.
		List<Boolean> booleans = json.converterToList(Boolean.class, "[\" TRUE \", \"0\", \"maybe\"]");
		assertEquals(Arrays.asList(true, false, null), booleans);
		Date date = json.converter(Date.class, "\"2026-03-05\"");
		assertEquals("2026-03-05", new java.text.SimpleDateFormat("yyyy-MM-dd").format(date));
		// A date in another pattern gives null instead of an exception.
		assertNull(json.converter(Date.class, "\"05/03/2026\""));
	}

	/**
	 * toString returns label, the text the row assertions find at index 1 of each written pair.
	 */
	public static class Node implements IBaseEntity {
		long pk;
		String label;

		public long getPK() {
			return pk;
		}

		public IBaseEntity setPK(long pk) {
			this.pk = pk;
			return this;
		}

		public String toString() {
			return label;
		}
	}

	public static class Country extends Node {
	}

	public static class State extends Node {
		@AccessType("field")
		Country country;
	}

	/**
	 * City has both a state and a country, so the row test can tell whether Country is read from
	 * the city or from its state.
	 */
	public static class City extends Node {
		@AccessType("field")
		State state;
		@AccessType("field")
		Country country;
	}

	public static class Customer extends Node {
		@Id
		long id;
		/**
		 * Besides the city pair, the row gets one pair for each dependency, keyed by the class's
		 * simple name, State and Country.
		 */
		@AccessType("field")
		@ShowView(dependency = { @Dependency(clazz = State.class), @Dependency(clazz = Country.class) })
		City city = new City();
	}

	@Test
	public void tableRowsFollowShowViewDependenciesAndEscapeText() throws Exception {
		Customer customer = new Customer();
		customer.city.label = "Porto Alegre";
		customer.city.country = new Country();
		customer.city.state = new State();
		customer.city.state.label = "RS";
		// each dependency is read from the one before it: the state's country, not the city's
		customer.city.state.country = new Country();
		customer.city.state.country.label = "Brasil";
		// Every value is an array that holds the text at index 1; the city pair is keyed by the
		// field name.
		JsonNode row = new ObjectMapper().readTree(new JSONUtil().serialize(customer));
		assertEquals("Porto Alegre", row.path("city").get(1).asText());
		assertEquals("RS", row.path("State").get(1).asText());
		assertEquals("Brasil", row.path("Country").get(1).asText());
		// a null step gives an empty pair
		customer.city.state.country = null;
		row = new ObjectMapper().readTree(new JSONUtil().serialize(customer));
		assertEquals("", row.path("Country").get(1).asText());

		TableJsonObjectBuilder sizes = new TableJsonObjectBuilder("1");
		// An array passed to add is written as a JSON array with each item escaped, so the quote
		// and the backslash survive parsing.
		sizes.add("sizes", new String[] { "12\" a\\b", "x" });
		assertEquals("12\" a\\b", new ObjectMapper().readTree(sizes.toString()).path("sizes").get(0).asText());
	}

	static class Ignored {
		private static final long serialVersionUID = 1L;
		@Id
		long id;
		String name;
	}

	@Test
	public void ignoredFields() throws Exception {
		// valid is true for serialVersionUID and for the @Id field, and false for the plain name
		// field.
		assertTrue(IgnoredFields.valid(Ignored.class.getDeclaredField("serialVersionUID")));
		assertTrue(IgnoredFields.valid(Ignored.class.getDeclaredField("id")));
		assertFalse(IgnoredFields.valid(Ignored.class.getDeclaredField("name")));
	}
}
