/*
 * Tests each validator on accepted and rejected input, how Validations joins several of them, the
 * exceptions thrown by valid, and the text of the message lookups and of a SOAP error report built
 * from nested exceptions.
 */
package com.dorrotec.integrator.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorrotec.integrator.util.api.AppMessages;
import com.dorrotec.integrator.util.api.ErrorProperties;
import com.dorrotec.integrator.util.exception.ObjectSoapMessage;
import com.dorrotec.integrator.util.exception.ThreadLocalException;
import com.dorrotec.integrator.util.exception.WSSoapException;
import com.dorrotec.integrator.util.exception.WsException;
import com.dorrotec.integrator.util.validation.AnnotationPresent;
import com.dorrotec.integrator.util.validation.IValidator;
import com.dorrotec.integrator.util.validation.ImplementsInterface;
import com.dorrotec.integrator.util.validation.NotEmpty;
import com.dorrotec.integrator.util.validation.NotEmptyCollection;
import com.dorrotec.integrator.util.validation.NotNull;
import com.dorrotec.integrator.util.validation.NotZero;
import com.dorrotec.integrator.util.validation.RegexValidator;
import com.dorrotec.integrator.util.validation.ValidationError;
import com.dorrotec.integrator.util.validation.Validations;
import com.dorrotec.integrator.util.validation.exception.RegexException;
import com.dorrotec.integrator.util.validation.exception.ValidationException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.persistence.Id;

import org.junit.Test;

public class ValidationAndMessagesTest {

	/**
	 * Gives the AnnotationPresent check a declared field that carries Id.
	 */
	@Id
	private long id;

	@Test
	@SuppressWarnings("unchecked")
	public void validatorsAcceptAndReject() throws Exception {
		// The cast passes null as one value to test, since test("a", 1) shows it takes several
		// values; without the cast null could stand for the whole argument array.
		assertFalse(new NotNull().test((Object) null));
		assertFalse(new NotEmpty().test("  "));
		assertTrue(new NotEmpty().test("a", 1));
		// This is rejected even though 0.00 has scale 2, so zero is found by numeric value;
		// BigDecimal.equals would tell 0.00 from 0.
		assertFalse(new NotZero().test(new BigDecimal("0.00")));
		assertTrue(new NotZero().test(3));
		// valid returns quietly on an accepted value.
		new NotZero().valid(5L);
		assertFalse(new NotEmptyCollection().test(new ArrayList<Object>()));
		assertTrue(new ImplementsInterface(Collection.class).test(ArrayList.class));
		assertTrue(new AnnotationPresent(Id.class).test(getClass().getDeclaredField("id")));
		IValidator<Object> notNull = new NotNull();
		IValidator<Object> notEmpty = new NotEmpty();
		// By default every validator must pass: "" passes NotNull but fails NotEmpty, which gives
		// false.
		assertFalse(new Validations<Object>(notNull, notEmpty).test(""));
		// restrictionsOr needs only one validator to pass, and NotNull alone makes the result
		// true.
		assertTrue(new Validations<Object>(notNull, notEmpty).restrictionsOr().test(""));
		assertTrue(new RegexValidator("^\\d+$").test("8080"));
		try {
			new RegexValidator("^\\d+$").valid("80a");
			fail();
		} catch (RegexException e) {
			assertEquals("^\\d+$", e.getRegex());
		}
		try {
			// One blank value among the arguments is enough to throw, even though "x" passes.
			new NotEmpty(new NotNull()).valid("x", " ");
			fail();
		} catch (WsException e) {
			assertEquals("Object can not be empty", e.getMessage());
		}
	}

	@Test
	public void messagesAndSoapReports() {
		assertEquals("Integrator client", AppMessages.get("version"));
		// Arguments fill the message's placeholders in the order given.
		assertEquals("The server did not send the parameter LAST_TRANSMISSION_CITY.", ErrorProperties.get("erro_000064", "LAST_TRANSMISSION_CITY"));
		assertEquals("Column C$1 has the type blob, which is not supported.", ErrorProperties.get("erro_000008", "C$1", "blob"));
		// A key with no message comes back unchanged.
		assertEquals("no_such_key", ErrorProperties.get("no_such_key"));
		assertEquals("Customer is not available on this thread.", new ThreadLocalException("Customer").getMessage());

		ValidationError error = new ValidationError("erro_000038", new Object[] { "80a", "^\\d+$" }, null, "portSocket", "80a");
		WSSoapException soap = new WSSoapException("report");
		assertTrue(soap.isEmpty());
		// The wrapped ValidationError adds its own line and an indented property line after the
		// outer message.
		soap.addException(new ObjectSoapMessage("Check: ", new ValidationException("erro_000029", new Object[] { "a.xml" }, error)));
		List<String> lines = Arrays.asList(soap.toString().split("\n"));
		assertEquals(Arrays.asList("Check: The file a.xml was not found.", "Value 80a does not match the pattern ^\\d+$.",
				"    Property: portSocket = 80a"), lines);
		// A null prefix and a plain exception show as the exception's class name and message.
		soap.addException(new ObjectSoapMessage(null, new IllegalStateException("boom")));
		assertTrue(soap.toString().contains("java.lang.IllegalStateException: boom"));
	}
}
