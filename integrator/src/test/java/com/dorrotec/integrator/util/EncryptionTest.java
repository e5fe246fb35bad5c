/*
 * Tests EncryptionUtil: letter codes for field numbers, reversible encryption of strings and
 * longs, the MD5 and Base64 helpers, and generated dealer passwords checked against their stored
 * form.
 */
package com.dorrotec.integrator.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorrotec.integrator.util.api.EncryptionUtil;

import org.junit.Test;

public class EncryptionTest {

	@Test
	public void fieldCodesDesMd5Base64AndDealerPasswords() throws Exception {
		// Codes count like spreadsheet columns: 1 is A, 27 is AA (1×26+1) and 52 is AZ (1×26+26);
		// decryptField also accepts lower case.
		assertEquals("A", EncryptionUtil.encryptField(1));
		assertEquals("AA", EncryptionUtil.encryptField(27));
		assertEquals("AZ", EncryptionUtil.encryptField(52));
		assertEquals(52, EncryptionUtil.decryptField("az"));
		// decode turns a run of field codes back into characters, so the codes of 'i' and 'd' give
		// "id".
		assertEquals("id", EncryptionUtil.decode(EncryptionUtil.encryptField('i') + EncryptionUtil.encryptField('d')));
		assertEquals("DA", EncryptionUtil.encode("da"));

		String secret = EncryptionUtil.encrypt("1234");
		// The ciphertext differs from the plain text, and decrypt reverses it; a long comes back
		// as its decimal text, and null stays null.
		assertNotEquals("1234", secret);
		assertEquals("1234", EncryptionUtil.decrypt(secret));
		assertEquals("42", EncryptionUtil.decrypt(EncryptionUtil.encrypt(42L)));
		assertNull(EncryptionUtil.decrypt(null));

		// The expected value is the standard MD5 digest of "abc", written in upper-case hex.
		assertEquals("900150983CD24FB0D6963F7D28E17F72", EncryptionUtil.encryptMD5("abc".getBytes()));
		// formatMD5 turns the hyphens between byte pairs into colons.
		assertEquals("90:01:50", EncryptionUtil.formatMD5("90-01-50"));
		assertEquals("dealer data", EncryptionUtil.decodeBase64AsString(EncryptionUtil.encodeBase64("dealer data")));

		String password = EncryptionUtil.generateDealerPassword();
		// A generated password has 30 characters; isPasswordValid accepts it against its stored
		// form and rejects it with one extra character.
		assertEquals(30, password.length());
		String stored = EncryptionUtil.encryptDealerPassword(password);
		assertTrue(EncryptionUtil.isPasswordValid(password, stored));
		assertFalse(EncryptionUtil.isPasswordValid(password + "x", stored));
	}
}
