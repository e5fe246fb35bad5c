/*
 * Tests DateUtil's default dd/MM/yyyy pattern and explicit patterns, DateFormater's formats for
 * the thread's locale, DecimalUtils' rounding and division, and Compare's equality that treats
 * null as a value. The @After method resets the locale set on the test thread, so a locale left by
 * one test cannot change the formats seen in another.
 */
package com.dorrotec.integrator.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorrotec.integrator.util.api.Compare;
import com.dorrotec.integrator.util.api.DateFormater;
import com.dorrotec.integrator.util.api.DecimalUtils;
import com.dorrotec.integrator.util.date.DateUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;

public class DatesAndNumbersTest {

	/**
	 * Setting null returns the thread to the state of one that never set a locale, so the next
	 * test does not inherit pt-BR or US.
	 */
	@After
	public void clearLocale() {
		LocaleThreadLocal.set(null);
	}

	@Test
	public void dateUtilParsesFormatsAndCounts() throws Exception {
		Date date = DateUtil.stringToDate("15/10/2017");
		assertEquals("15/10/2017", DateUtil.dateToString(date));
		// Text in another pattern, or empty text, parses to null instead of throwing.
		assertNull(DateUtil.stringToDate("2017-10-15"));
		assertNull(DateUtil.stringToDate(""));
		assertEquals("", DateUtil.dateToString(null));
		Date parsed = DateUtil.stringToDate("2026-02-10", "yyyy-MM-dd");
		assertEquals("2026-02-10", DateUtil.dateToString(parsed, "yyyy-MM-dd"));
		assertNull(DateUtil.stringToDate("10/02/2026", "yyyy-MM-dd"));
		// February 2026 has 28 days, so 18 days after 10 Feb reach 28 Feb and 2 more give 2 Mar.
		assertEquals("2026-03-02", DateUtil.dateToString(DateUtil.add(parsed, 20), "yyyy-MM-dd"));
		assertEquals(28, DateUtil.getLastDayOfMonth(parsed));
		// The difference is counted in whole days with the later date first, and a null date gives
		// 0.
		assertEquals(20, DateUtil.calculaDiferencaEntreDatas(DateUtil.add(parsed, 20), parsed));
		assertEquals(0, DateUtil.calculaDiferencaEntreDatas(null, parsed));
		// Month 1 lists 31 entries, so index 30 is day 31.
		assertEquals(31, DateUtil.toStringDiasDoMes(1).size());
		assertEquals("31", DateUtil.toStringDiasDoMes(1).get(30).getDescription());
	}

	@Test
	public void dateFormaterFollowsTheThreadsLocale() throws Exception {
		Date date = new SimpleDateFormat("yyyy-MM-dd").parse("2026-02-10");
		LocaleThreadLocal.set(new Locale("pt", "BR"));
		assertEquals("10/02/2026", DateFormater.formatDate(date));
		assertEquals(date, DateFormater.formatString("10/02/2026"));
		LocaleThreadLocal.set(Locale.US);
		// The US short style is M/d/yy, so 10 Feb 2026 prints as 2/10/26.
		assertEquals("2/10/26", DateFormater.formatDate(date));
	}

	@Test
	public void decimalsAndCompare() {
		// format rounds up at two places, so 1.231 gives 1.24 and not 1.23.
		assertEquals(new BigDecimal("1.24"), DecimalUtils.format(new BigDecimal("1.231")));
		// 1/3 at two places gives 0.34, which shows the same upward rounding.
		assertEquals(new BigDecimal("0.34"), DecimalUtils.div(BigDecimal.ONE, new BigDecimal("3"), 2));
		// Dividing by zero returns 0 instead of throwing ArithmeticException.
		assertEquals(BigDecimal.valueOf(0), DecimalUtils.div(BigDecimal.ONE, BigDecimal.ZERO));
		assertNull(DecimalUtils.mul(null, BigDecimal.ONE));
		// 1.0 and 1.00 compare equal even though BigDecimal.equals treats them as different
		// because of their scale.
		assertTrue(Compare.compare(new BigDecimal("1.0"), new BigDecimal("1.00")));
		// Two nulls are equal, while a value compared with null is not.
		assertTrue(Compare.compare(null, null));
		assertFalse(Compare.compare("a", null));
		assertFalse(Compare.compare(java.sql.Date.valueOf("2026-01-01"), java.sql.Date.valueOf("2026-01-02")));
	}
}
