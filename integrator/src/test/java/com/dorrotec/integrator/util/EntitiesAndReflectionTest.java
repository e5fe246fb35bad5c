/*
 * Tests EntityListUtils set operations, which match entities by primary key, ReflectionUtil's
 * access to fields, getters and ids, and the ModelUtil and StringUtil helpers. The nested Dealer
 * has a getter that pads its value with blanks, a field marked for direct access, an @Id field and
 * a boolean with an is-getter, so each assertion can tell which way ReflectionUtil read a value.
 */
package com.dorrotec.integrator.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorrotec.integrator.util.api.EntityListUtils;
import com.dorrotec.integrator.util.api.ModelUtil;
import com.dorrotec.integrator.util.api.ReflectionUtil;
import com.dorrotec.integrator.util.api.StringUtil;
import com.dorrotec.integrator.util.exception.WsException;
import com.dorrotec.integrator.util.interfaces.IBaseEntity;
import com.dorrotec.integrator.util.to.ComboTO;
import com.dorrotec.integrator.util.validation.FieldIsID;

import java.util.Arrays;
import java.util.List;

import javax.persistence.Id;

import org.hibernate.annotations.AccessType;
import org.junit.Test;

public class EntitiesAndReflectionTest {

	/**
	 * getName pads the stored name, so a value read through the getter differs from one read from
	 * the field directly.
	 */
	public static class Dealer implements IBaseEntity {
		@Id
		long pk;
		String name;
		@AccessType("field")
		String city;
		boolean active = true;

		Dealer(long pk, String name) {
			this.pk = pk;
			this.name = name;
		}

		public long getPK() {
			return pk;
		}

		public IBaseEntity setPK(long pk) {
			this.pk = pk;
			return this;
		}

		public String getName() {
			return "  " + name + " ";
		}

		public boolean isActive() {
			return active;
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void entityListsMatchByPrimaryKey() throws Exception {
		Dealer a = new Dealer(1, "A"), b = new Dealer(2, "B"), c = new Dealer(3, "C"), b2 = new Dealer(2, "B'");
		List<Dealer> list = Arrays.asList(a, b, c);
		// b2 has the same PK as b, so the intersection returns the element from the second list,
		// b2.
		assertEquals(Arrays.asList(b2), EntityListUtils.intersecao(list, Arrays.asList(b2)));
		assertTrue(EntityListUtils.intersects(list, Arrays.asList(b2)));
		// The disjunction keeps the elements of the first list whose PK is not in the second.
		assertEquals(Arrays.asList(a, c), EntityListUtils.disjuncao(list, Arrays.asList(b2)));
		// The union of two lists drops b, whose PK matches b2, and appends b2 after a and c.
		assertEquals(Arrays.asList(a, c, b2), EntityListUtils.uniao(list, Arrays.asList(b2)));
		// Given a single entity first, the union puts b2 in place of b at index 1.
		assertEquals(Arrays.asList(a, b2, c), EntityListUtils.uniao(b2, list));
		// A null first list is treated as empty.
		assertEquals(Arrays.asList(b2), EntityListUtils.uniao((List<Dealer>) null, Arrays.asList(b2)));
		// contains matches on the PK value, here 3.
		assertTrue(EntityListUtils.contains(3, list));
		assertEquals(2, EntityListUtils.getIndex(c, list));
	}

	@Test
	public void reflectionReadsFieldsGettersAndIds() throws Exception {
		Dealer dealer = new Dealer(7, "North");
		dealer.city = "POA";
		// get reads name through getName, padding included; getValue returns the same value
		// trimmed.
		assertEquals("  North ", ReflectionUtil.get(ReflectionUtil.getField(Dealer.class, "name"), dealer));
		assertEquals("North", ReflectionUtil.getValue(ReflectionUtil.getField(Dealer.class, "name"), dealer));
		// city has no getter and is marked for field access, so its value is read from the field
		// itself.
		assertEquals("POA", ReflectionUtil.get(ReflectionUtil.getField(Dealer.class, "city"), dealer));
		assertEquals(true, ReflectionUtil.get("active", dealer));
		// getId returns the value of the @Id field, boxed as a Long.
		assertEquals(Long.valueOf(7), ReflectionUtil.getId(dealer));
		assertEquals("pk", ReflectionUtil.getFieldsList(Dealer.class, new FieldIsID()).get(0).getName());
		// An unknown name gives position 0, whereas getField throws a WsException whose cause is
		// NoSuchFieldException.
		assertEquals(0, ReflectionUtil.getFieldPosition(Dealer.class, "none"));
		try {
			ReflectionUtil.getField(Dealer.class, "none");
			fail();
		} catch (WsException e) {
			assertTrue(e.getCause() instanceof NoSuchFieldException);
		}
	}

	@Test
	public void modelAndStringHelpers() {
		// For the key version, the first entry comes back with id 0 and the description Integrator
		// client.
		List<ComboTO> combo = ModelUtil.custom(Arrays.asList(new ComboTO(5, "Five")), "version");
		assertEquals("Integrator client", combo.get(0).getDescription());
		assertEquals(Long.valueOf(0), combo.get(0).getId());
		// select returns two entries for a one-entry list, so it adds an entry of its own.
		assertEquals(2, ModelUtil.select(Arrays.asList(new ComboTO(5, "Five"))).size());
		assertFalse(ModelUtil.listNotEmpty(null));
		assertEquals("City", StringUtil.upperCaseFirst("city"));
		assertEquals("dealer", StringUtil.loweCaseFirst("Dealer"));
		// The quote, the backslash and the newline are each written as a backslash escape.
		assertEquals("a\\\"b\\\\c\\n", StringUtil.escapeString("a\"b\\c\n"));
		// '$' is code 36 and '<' is 60, so both become entities, while digits, letters and the
		// blank are kept as they are.
		assertEquals("R&#36; 5&#60;", StringUtil.buildHtmlEntityCode("R$ 5<"));
	}
}
