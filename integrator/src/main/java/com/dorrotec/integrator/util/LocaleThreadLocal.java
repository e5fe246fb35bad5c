package com.dorrotec.integrator.util;

import java.util.Locale;

/**
 * Each thread sees only the locale it set itself; a thread that never called set gets null, and
 * the callers then fall back to the default bundle or the JVM locale.
 */
public class LocaleThreadLocal {
	public static final ThreadLocal<Locale> threadLocal = new ThreadLocal<Locale>();

	public static void set(Locale locale) {
		threadLocal.set(locale);
	}

	public static Locale get() {
		return threadLocal.get();
	}
}
