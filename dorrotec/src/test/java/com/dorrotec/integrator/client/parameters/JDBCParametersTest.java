/*
 * Tests JDBCParameters.process against an in-memory H2 database. Each parameter's single-column
 * result is joined with commas and stored under the prefix plus the name, and a later query can
 * use an earlier result through a ${prefix.name} placeholder. A query with two columns and a
 * missing connection each end in a RuntimeException with a fixed message.
 */
package com.dorrotec.integrator.client.parameters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorrotec.integrator.client.JDBCConnectionConf;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

/** Query parameters read from a database, as QueryParameters type JDBC runs them. */
public class JDBCParametersTest {

	/**
	 * H2 runs the INIT script whenever it connects to the named in-memory database; the escaped
	 * semicolons separate its statements, and DELETE before INSERT keeps exactly the two rows A/x
	 * and B/y however often the script runs.
	 */
	private final JDBCConnectionConf connection = new JDBCConnectionConf(
			"jdbc:h2:mem:params;INIT=CREATE TABLE IF NOT EXISTS s(v VARCHAR(5), w VARCHAR(5))\\;"
					+ "DELETE FROM s\\;INSERT INTO s VALUES ('A','x'),('B','y')", "sa", "", "org.h2.Driver");

	@Test
	public void rowsAreJoinedAndEarlierParametersSubstituted() {
		Map<String, Object> global = new TreeMap<String, Object>();
		JDBCParameters.process(Arrays.asList(
				new Parameter("ALL", "SELECT v FROM s ORDER BY v"),
				new Parameter("ONE", "SELECT w FROM s WHERE v = 'B'"),
				new Parameter("NONE", "SELECT w FROM s WHERE v = 'Z'"),
				new Parameter("AGAIN", "SELECT v FROM s WHERE w = '${T.ONE}'")), connection, global, "T.");
		assertEquals("A,B", global.get("T.ALL"));
		assertEquals("y", global.get("T.ONE"));
		assertNull(global.get("T.NONE"));
		// ${T.ONE} is replaced by y, the value ONE stored before AGAIN runs, so the query selects
		// v where w = 'y' and gives B.
		assertEquals("B", global.get("T.AGAIN"));
	}

	@Test
	public void twoColumnsOrNoConnectionFail() {
		try {
			// The outer exception names the failing query, and its cause names the parameter that
			// returned two columns.
			JDBCParameters.process(Arrays.asList(new Parameter("P", "SELECT v, w FROM s")), connection, new TreeMap<String, Object>());
			fail();
		} catch (RuntimeException e) {
			assertEquals("The parameter query failed: SELECT v, w FROM s", e.getMessage());
			assertEquals("Parameter P must return exactly one column: SELECT v, w FROM s", e.getCause().getMessage());
		}
		try {
			// A null connection is rejected with its own message.
			JDBCParameters.process(Arrays.asList(new Parameter("P", "SELECT 1")), null, new TreeMap<String, Object>());
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("Query parameters need a connection"));
		}
	}
}
