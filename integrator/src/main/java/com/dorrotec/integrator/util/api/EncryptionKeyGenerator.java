package com.dorrotec.integrator.util.api;

import java.security.Key;

/**
 * Makes the DES key of a thread that has none yet.
 */
public class EncryptionKeyGenerator {

	public Key generateKey() {
		return EncryptionUtil.generateKey();
	}
}
