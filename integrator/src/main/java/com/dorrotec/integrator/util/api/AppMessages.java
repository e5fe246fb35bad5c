/*
 * Looks up localized message texts by key in properties bundles and fills numbered placeholders
 * such as {0} with the given values. The bundle name comes from the current thread's locale in
 * LocaleThreadLocal, or from an explicit language code in one overload. If the key or the main
 * bundle is missing, the lookup falls back to a matching error bundle and then to the key itself,
 * so a missing resource yields text instead of an exception.
 */
package com.dorrotec.integrator.util.api;

import com.dorrotec.integrator.util.LocaleThreadLocal;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Matcher;

public class AppMessages {
	
	/**
	 * With no locale set, the name stays "messages"; a pt_BR locale gives "messages_pt_BR".
	 */
	private static String getBundleName() {
		StringBuffer bundleName = new StringBuffer("messages");
		Locale locale = LocaleThreadLocal.get();
		if (locale != null) {
			bundleName
				.append("_")
				.append(locale.toString());
		}
		return bundleName.toString();
	}
	
	private static ResourceBundle getResourceBundle() {
		return ResourceBundle.getBundle(getBundleName());
	}
	
	public static String getString(String key) {
		return getString(key, null);
	}

	public static String get(String key) {
		return getString(key);
	}

	public static String get(String key, Object[] obj) {
		return getString(key, obj);
	}

	public static String get(String key, Object obj) {
		return getString(key, new Object[]{ obj });
	}
	
	/**
	 * Each {i} is replaced in index order by String.valueOf(params[i]), so null values print as
	 * "null" and placeholders past the end of the array stay as written; quoteReplacement keeps $
	 * and \ in values literal. Example: "Order {0} has {1} items" with {"A7", 3} gives "Order A7
	 * has 3 items".
	 */
	public static String getString(String key, Object[] params) {
		if (key == null) { return ""; }
		String texto;
		
		try {
			texto = getResourceBundle().getString(key);
			if (params != null) {
				for (int i=0; i<params.length; i++) {
					texto = texto.replaceAll("\\{"+i+"\\}", Matcher.quoteReplacement(String.valueOf(params[i]))); 
				}
			}
		} catch (MissingResourceException e) {
			texto = getStringError(key, params);
		}
		return texto;
	}
	
	public static String get(String key, Object[] params, String languageCode) {
		if (key == null) { return ""; }
		if (languageCode == null) { return get(key, params); }
		String texto;
		
		try {
			StringBuilder bundleName = new StringBuilder("messages");
			bundleName.append("_").append(languageCode);
			ResourceBundle bundle = ResourceBundle.getBundle(bundleName.toString());
			if (bundle == null) { return get(key, params); }
			texto = bundle.getString(key);
			if (params != null) {
				for (int i=0; i<params.length; i++) {
					texto = texto.replaceAll("\\{"+i+"\\}", Matcher.quoteReplacement(String.valueOf(params[i]))); 
				}
			}
		} catch (MissingResourceException e) {
			// The error fallback still picks its bundle from the thread locale, not from
			// languageCode.
			texto = getStringError(key, params);
		}
		return texto;
	}
	
	private static String getBundleErrorName() {
		StringBuffer bundleName = new StringBuffer("messages_error");
		Locale locale = LocaleThreadLocal.get();
		if (locale != null) {
			bundleName
				.append("_")
				.append(locale.toString());
		}
		return bundleName.toString();
	}
	
	private static ResourceBundle getResourceBundleError() {
		return ResourceBundle.getBundle(getBundleErrorName());
	}
	
	private static String getStringError(String key, Object[] params) {
		if (key == null) { return ""; }
		String texto;
		
		try {
			texto = getResourceBundleError().getString(key);
			if (params != null) {
				for (int i=0; i<params.length; i++) {
					texto = texto.replaceAll("\\{"+i+"\\}", Matcher.quoteReplacement(String.valueOf(params[i]))); 
				}
			}
		} catch (MissingResourceException e) {
			// Last resort: the key itself becomes the text.
			texto = key;
		}
		return texto;
	}
	
}
