/*
 * Uses an in-memory H2 database to get real ResultSets, then checks that Dados converts columns by
 * the target types in an upper-case name map, that DadosCSV trims cells and that DateFormat
 * converts between patterns. A proxy renames H2's DOUBLE type to float8, covering that driver
 * naming without PostgreSQL. The second test writes ClientConfiguration.xml into the working
 * directory and leaves it there, and expects ClientObjectMapper to parse dates with its format.
 */
package com.dorrotec.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorrotec.commons.dados.ClientObjectMapper;
import com.dorrotec.commons.dados.Dados;
import com.dorrotec.commons.dados.DadosCSV;
import com.dorrotec.commons.dados.DadosGerais;
import com.dorrotec.commons.dados.DateFormat;
import com.dorrotec.integrator.util.json.JSONUtil;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

/** Rows read from a ResultSet or a CSV line, and the client's date and boolean reading. */
public class DadosTest {

	@Test
	public void rowsAreReadByColumnTypeAndTargetType() throws Exception {
		try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:dados", "sa", "")) {
			ResultSet rs = connection.createStatement().executeQuery(
					"SELECT 'C1' AS code, 1 AS active, 'no' AS flag, TIMESTAMP '2026-03-02 10:00:00' AS updated, CAST(1.5 AS DECIMAL(5,2)) AS price");
			rs.next();
			Map<String, String> types = new HashMap<String, String>();
			// Keys are upper-case column names and values are class names; ACTIVE, an INT column
			// holding 1, is expected to come back as Boolean true.
			types.put("ACTIVE", "JAVA.LANG.BOOLEAN");
			Dados dados = new Dados(rs, types);
			assertEquals("C1", dados.getString("code"));
			// getString above takes a lower-case name and this takes upper case; the test relies
			// on lookups accepting either.
			assertEquals(true, dados.getObject("ACTIVE"));
			assertEquals("2026-03-02 10:00:00", new DateFormat(null, "yyyy-MM-dd HH:mm:ss").format(dados.getTimestamp("updated")));
			assertEquals(0, new BigDecimal("1.50").compareTo(dados.getBigDecimal("price")));
			// A lower-case short type name also works, and the text no is then rejected in the
			// constructor with the column named in the message.
			types.put("FLAG", "boolean");
			try {
				new Dados(rs, types);
				fail();
			} catch (Exception e) {
				assertEquals("Value no of column FLAG is not a boolean.", e.getMessage());
			}
			// With an empty type map, DadosGerais still takes extra values after construction, and
			// the key extra is read back as EXTRA.
			DadosGerais gerais = new DadosGerais(rs, new HashMap<String, String>());
			gerais.add("extra", 1);
			assertEquals(1, gerais.getObject("EXTRA"));

			// no value in a boolean target gives null; a driver's float8 is read as a number
			rs = connection.createStatement().executeQuery("SELECT CAST(NULL AS INT) AS active, CAST(2.5 AS DOUBLE) AS price");
			rs.next();
			// The types map still asks for Boolean on ACTIVE, so a null INT must stay null rather
			// than become false.
			Dados nulls = new Dados(float8(rs), types);
			assertNull(nulls.getObject("ACTIVE"));
			assertEquals(0, new BigDecimal("2.5").compareTo(nulls.getBigDecimal("price")));
		}
		// The second array names the cells by position; cells are trimmed and a blank cell reads
		// as null.
		DadosCSV csv = new DadosCSV(new String[] { " V1 ", "  " }, new String[] { "CODE", "MODEL" });
		assertEquals("V1", csv.getString("code"));
		assertNull(csv.getObject("MODEL"));
		// The first pattern reads the text and the second writes it: 2026-03-15 becomes
		// 15/03/2026.
		assertEquals("15/03/2026", new DateFormat("yyyy-MM-dd", "dd/MM/yyyy").format("2026-03-15"));
		// java.sql.Timestamp is a type name that calls for formatting.
		assertTrue(new DateFormat(null, "x").isNecessaryFormater("java.sql.Timestamp"));
	}

	/** The row as a driver that names its double columns float8, as PostgreSQL's does, gives it. */
	private static ResultSet float8(ResultSet rs) throws Exception {
		ResultSetMetaData meta = rs.getMetaData();
		// Only getColumnTypeName is changed, and only for DOUBLE columns; every other metadata
		// call goes to the real object.
		ResultSetMetaData renamed = (ResultSetMetaData) Proxy.newProxyInstance(DadosTest.class.getClassLoader(), new Class<?>[] { ResultSetMetaData.class },
				(proxy, method, args) -> method.getName().equals("getColumnTypeName") && "DOUBLE".equals(method.invoke(meta, args)) ? "float8" : method.invoke(meta, args));
		// The outer proxy hands out the renamed metadata and forwards every other call, so the
		// values still come from H2.
		return (ResultSet) Proxy.newProxyInstance(DadosTest.class.getClassLoader(), new Class<?>[] { ResultSet.class },
				(proxy, method, args) -> method.getName().equals("getMetaData") ? renamed : method.invoke(rs, args));
	}

	@Test
	public void clientObjectMapperReadsTheConfiguredDateFormat() throws Exception {
		FileUtils.writeStringToFile(new File("ClientConfiguration.xml"),
				"<configuration><dateFormat>dd/MM/yyyy</dateFormat></configuration>", StandardCharsets.UTF_8);
		JSONUtil json = new JSONUtil().setObjectMapper(new ClientObjectMapper().registerDeserializer());
		List<Date> dates = json.converterToList(Date.class, "[\"15/03/2026\"]");
		assertEquals("2026-03-15", new DateFormat(null, "yyyy-MM-dd").format(dates.get(0)));
		// The text 1 is expected to deserialize as true.
		List<Boolean> booleans = json.converterToList(Boolean.class, "[\"1\"]");
		assertEquals(true, booleans.get(0));
	}
}
