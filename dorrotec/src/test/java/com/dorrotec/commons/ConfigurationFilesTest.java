/*
 * Checks configuration handling against the working directory: the mapping store's save, load and
 * its XML and JSON forms, validation of XML against the ClientConfiguration class, and validation
 * against an XSD. write() puts each file in the current directory and leaves it there.
 */
package com.dorrotec.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorrotec.commons.validation.xml.XMLValid;
import com.dorrotec.integrator.client.ClientConfiguration;
import com.dorrotec.integrator.client.Configuration;
import com.dorrotec.integrator.client.EmptyTable;
import com.dorrotec.integrator.client.JDBCTable;
import com.dorrotec.integrator.client.Mapping;
import com.dorrotec.integrator.client.exception.ConfigurationException;
import com.dorrotec.integrator.util.to.Entity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class ConfigurationFilesTest {

	private static File write(String name, String text) throws Exception {
		File file = new File(name);
		FileUtils.writeStringToFile(file, text, StandardCharsets.UTF_8);
		return file;
	}

	@Test
	public void mappingStoreSavesLoadsAndConverts() throws Exception {
		// Deleting the file first makes load() take its create-when-absent branch, which the next
		// assertion checks.
		new File("Configuration.xml").delete();
		Configuration configuration = Configuration.load();
		assertTrue(new File("Configuration.xml").exists());
		// load() returns the shared instance, so these mappings are set on the same object that
		// the second load() fills from the saved file.
		configuration.setMappings(new ArrayList<Mapping>(Arrays.asList(new Mapping(new JDBCTable("Customer", "dealerCode", null), new Entity("Customer")))));
		configuration.save();
		Configuration loaded = Configuration.load();
		assertEquals("Customer", loaded.getMappings().get(0).getSourceTable().getName());
		// The round trip goes through the XML string; fromXml builds a new object instead of
		// filling the shared one.
		assertEquals("Customer", Configuration.fromXml(configuration.toXml()).getMappings().get(0).getTargetTable().getName());

		// toJson writes only the mappings with indented output, hence the spaced "name" : "City"
		// pair.
		configuration.setMappings(Arrays.asList(new Mapping(new EmptyTable(), new Entity("City"))));
		assertTrue(configuration.toJson().contains("\"name\" : \"City\""));
	}

	@Test
	public void clientConfigurationIsValidatedAgainstItsClass() throws Exception {
		String valid = "<configuration><webServiceHost>http://h</webServiceHost><portSocket>7070</portSocket></configuration>";
		new XMLValid(write("valid.xml", valid).getPath(), ClientConfiguration.class).valid();
		try {
			// An unknown port element placed before portSocket must be rejected by its tag name.
			new XMLValid(write("unknown.xml", valid.replace("<portSocket>", "<port>x</port><portSocket>")).getPath(), ClientConfiguration.class).valid();
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("Tag port is not allowed in tag configuration"));
		}
		try {
			// A root element other than configuration is rejected the same way.
			new XMLValid(write("root.xml", "<config>\n<portSocket>7070</portSocket>\n</config>").getPath(), ClientConfiguration.class).valid();
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Tag config is not allowed in tag configuration"));
		}
		try {
			// Leaving out webServiceHost must give the required-tag message.
			new XMLValid(write("missing.xml", "<configuration><portSocket>7070</portSocket></configuration>").getPath(), ClientConfiguration.class).valid();
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Tag webServiceHost{} is required in tag configuration."));
		}
		try {
			// portSocket must hold digits only, so 70a fails the pattern.
			new XMLValid(write("letters.xml", valid.replace("7070", "70a")).getPath(), ClientConfiguration.class).valid();
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Value 70a does not match the pattern ^\\d+$."));
		}
		try {
			// A missing file fails already in the constructor with ConfigurationException, before
			// valid() is reached.
			new XMLValid("absent.xml", ClientConfiguration.class);
			fail();
		} catch (ConfigurationException e) {
			assertEquals("The file absent.xml was not found.", e.getMessage());
		}
	}

	@Test
	public void xmlIsValidatedAgainstAnXsd() throws Exception {
		write("port.xsd", "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"><xs:element name=\"port\" type=\"xs:int\"/></xs:schema>");
		// The String second argument names an XSD, whose schema declares port as xs:int.
		new XMLValid(write("port.xml", "<port>7070</port>").getPath(), "port.xsd").valid();
		try {
			new XMLValid(write("bad-port.xml", "<port>x</port>").getPath(), "port.xsd").valid();
			fail();
		} catch (RuntimeException e) {
			// The schema's own message is on the cause, not on the thrown exception.
			assertTrue(e.getCause().getMessage().contains("'x' is not a valid value for 'integer'"));
		}
	}
}
