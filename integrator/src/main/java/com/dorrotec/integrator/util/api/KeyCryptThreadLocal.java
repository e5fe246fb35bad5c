/*
 * Holds one Key per thread, so set must run on the same thread before get, which otherwise throws.
 */
package com.dorrotec.integrator.util.api;

import java.security.Key;

public class KeyCryptThreadLocal {
	public static final ThreadLocal<Key> threadLocal = new ThreadLocal<Key>();

	public static void set(Key key) {
		threadLocal.set(key);
	}

	public static Key get() throws Exception {
		Key key = threadLocal.get();
		if (key == null)
			throw new RuntimeException("The key cannot be null!");

		return key;
	}
}
