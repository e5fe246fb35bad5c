package com.dorrotec.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorrotec.integrator.util.webservice.ADEncryptionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.junit.ClassRule;
import org.junit.Test;

/** createuser, and the client's connection to the stand-in through WebServiceFactory. */
public class ClientConnectionTest {

	@ClassRule
	public static final StubsRule stubs = new StubsRule();

	@Test
	public void createuserWritesTheEncryptedPasswordOnce() throws Exception {
		File dir = stubs.workFolder("jdbc");
		assertTrue(stubs.run(dir, "\nsecret\n", "createuser").contains("The user name and the password must not be empty."));

		assertTrue(stubs.run(dir, "aduser\nsecret\n", "createuser").contains("User create with success!"));
		Properties properties = new Properties();
		try (FileInputStream in = new FileInputStream(new File(dir, "ADPassword.properties"))) {
			properties.load(in);
		}
		assertEquals("aduser", properties.getProperty("user"));
		assertEquals("secret", ADEncryptionUtils.getDecryptedString(properties.getProperty("password")));

		assertTrue(stubs.run(dir, "other\npass\n", "createuser").contains("ADPassword.properties already exists"));
	}

	@Test
	public void localWsdlWithDealerPasswordReachesTheStandIn() throws Exception {
		File dir = stubs.workFolder("jdbc");
		FileUtils.copyURLToFile(new URL("http://localhost:7001/QionIntegrador?wsdl"), new File(dir, "QionIntegrador.wsdl"));
		File config = new File(dir, "ClientConfiguration.xml");
		String xml = FileUtils.readFileToString(config, StandardCharsets.UTF_8);
		FileUtils.writeStringToFile(config, xml.replace("http://localhost:7001/QionIntegrador?wsdl", "http://localhost:7001/QionIntegrador")
				.replace("<keyDealer>", "<dealerPassword>dealer-secret</dealerPassword><useDealerPassword>true</useDealerPassword>"
						+ "<dpPresent>true</dpPresent><clientFileName>QionIntegrador.wsdl</clientFileName><keyDealer>"), StandardCharsets.UTF_8);

		String out = stubs.run(dir, null, "unique");

		assertEquals(out, 2, stubs.stored("Transmission_").size());
		assertEquals("DEALER01", stubs.stored("Transmission_").get(0).path("user").asText());
		assertEquals("DEALER01", stubs.stored("Transmission_").get(0).path("dealerKey").asText());
	}
}
