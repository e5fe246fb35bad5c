/*
 * Tests how a Mapping binds reference and collection fields between loaded tables. Each Mapping
 * wraps an ITable source and an Entity, and bindObject or bindCollection links one of its fields
 * to another, already loaded Mapping before load and bindRegisters run. The rows helper builds an
 * in-memory source from strings, so every register's fields are known exactly. The expected
 * registers show when a whole referenced row is copied in, when the field is left null, and when a
 * register whose required target is missing is removed.
 */
package com.dorrotec.integrator.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorrotec.integrator.util.to.CollectionReferenceType;
import com.dorrotec.integrator.util.to.Entity;
import com.dorrotec.integrator.util.to.FieldTO;
import com.dorrotec.integrator.util.to.ReferenceType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.junit.Test;

/** The binding rules Integration.getMapping relies on. */
public class MappingTest {

	/** A source that hands out fixed rows, each "key=field:value,field:value". */
	static ITable rows(final String... rows) {
		return new EmptyTable() {
			@Override
			public Map<String, Map<String, Object>> loadRegisters(Map<String, String> columns, Map<String, String> types) {
				// LinkedHashMap keeps the registers in the order the rows were given; each
				// register is a TreeMap, so its fields are sorted by name.
				Map<String, Map<String, Object>> registers = new LinkedHashMap<String, Map<String, Object>>();
				for (String row : rows) {
					Map<String, Object> register = new TreeMap<String, Object>();
					// The text after '=' is split on ',' into field:value pairs, and a pair
					// without a value stores an empty string; "C1=dealerCode:C1,city:POA" gives
					// key C1 with {city=POA, dealerCode=C1}.
					for (String pair : row.split("=")[1].split(",")) {
						register.put(pair.split(":")[0], pair.split(":").length > 1 ? pair.split(":")[1] : "");
					}
					registers.put(row.split("=")[0], register);
				}
				return registers;
			}

			@Override
			public Set<FieldTO> getFieldTOs() {
				return new HashSet<FieldTO>();
			}
		};
	}

	/**
	 * Builds and loads a Mapping that has no bindings of its own, used here for the referenced
	 * side.
	 */
	private static Mapping load(ITable table, Entity entity) throws Exception {
		Mapping mapping = new Mapping(table, entity);
		mapping.load();
		return mapping;
	}

	@Test
	public void referencesAreBoundCascadedTrimmedOrDropped() throws Exception {
		Entity city = new Entity("City").setFields(Arrays.asList(new FieldTO("dealerCode", String.class)));
		Mapping cities = load(rows("POA=dealerCode:POA,name:Porto Alegre,document:1"), city);

		// With the flags (false, true), the assertions below show that the whole referenced row is
		// copied in and that a missing target only nulls the field.
		FieldTO cascaded = new FieldTO("city", new ReferenceType(String.class, city, false, true));
		Mapping customers = new Mapping(rows("C1=dealerCode:C1,city:POA", "C2=dealerCode:C2,city:XXX", "C3=dealerCode:C3,city:null"),
				new Entity("Customer").setFields(Arrays.asList(cascaded)));
		// The binding is made before load and bindRegisters, the order every test here follows.
		customers.bindObject(cascaded, cities);
		customers.load();
		customers.bindRegisters();
		// C1's city POA equals the key of the city register POA, so the field becomes that
		// register's map, whose name is Porto Alegre.
		assertEquals("Porto Alegre", ((Map<?, ?>) customers.getRegisters().get("C1").get("city")).get("name"));
		// Neither XXX nor the text null keys a city row, so both fields end up null, and C2 and C3
		// are kept.
		assertNull(customers.getRegisters().get("C2").get("city"));
		assertNull(customers.getRegisters().get("C3").get("city"));

		// not cascaded: only dealerCode and document are kept; required: a missing row drops the register
		FieldTO required = new FieldTO("city", new ReferenceType(String.class, city, true, false));
		Mapping required1 = new Mapping(rows("C1=dealerCode:C1,city:POA", "C2=dealerCode:C2,city:XXX"),
				new Entity("Customer").setFields(Arrays.asList(required)));
		required1.bindObject(required, cities);
		required1.load();
		required1.bindRegisters();
		// C2's city XXX has no row, so the required reference removes C2 and leaves only C1.
		assertEquals(1, required1.getRegisters().size());
		assertEquals(new HashSet<String>(Arrays.asList("dealerCode", "document")),
				((Map<?, ?>) required1.getRegisters().get("C1").get("city")).keySet());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void collectionsGatherChildrenByTheirForeignKey() throws Exception {
		Entity item = new Entity("InvoiceItem").setFields(Arrays.asList(new FieldTO("invoice", String.class)));
		Mapping items = load(rows("10=dealerCode:10,invoice:1", "11=dealerCode:11,invoice:1", "12=dealerCode:12,invoice:9"), item);
		// The children are the item registers whose invoice field holds the parent's key.
		FieldTO list = new FieldTO("items", new CollectionReferenceType(Set.class, "invoice", item, true, true));
		Mapping invoices = new Mapping(rows("1=dealerCode:1", "2=dealerCode:2"), new Entity("Invoice").setFields(Arrays.asList(list)));
		// The first argument names the child field that is compared with each invoice key.
		invoices.bindCollection("invoice", list, items);
		invoices.load();
		invoices.bindRegisters();

		// the required collection drops invoice 2, which has no items
		assertEquals(1, invoices.getRegisters().size());
		// Items 10 and 11 carry invoice 1, and item 12 points to invoice 9, which does not exist,
		// so invoice 1 gets two children; they come back as a List even though the declared
		// collection class is Set.
		assertEquals(2, ((List<Map<String, Object>>) invoices.getRegisters().get("1").get("items")).size());
	}
}
