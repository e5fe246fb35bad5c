/*
 * Looks up message text by key, passing any parameters to AppMessages.getString.
 */
package com.dorrotec.integrator.util.api;

public class ErrorProperties {
	public static String get(String key, Object... params) {
		return AppMessages.getString(key, params);
	}

	public static String get(String key) {
		return AppMessages.getString(key);
	}
}
