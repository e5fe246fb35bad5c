package com.dorrotec.integrator.util.api;

/**
 * Text helpers for reflection names, stored values and the JSON and HTML that the builders write.
 */
public class StringUtil {

	/**
	 * A stored value comes back without surrounding blanks; null stays null.
	 */
	public static String format(String value) {
		return value == null ? null : value.trim();
	}

	public static String upperCaseFirst(String value) {
		if (value == null || value.isEmpty()) {
			return value;
		}
		return Character.toUpperCase(value.charAt(0)) + value.substring(1);
	}

	public static String loweCaseFirst(String value) {
		if (value == null || value.isEmpty()) {
			return value;
		}
		return Character.toLowerCase(value.charAt(0)) + value.substring(1);
	}

	/**
	 * Escapes a value for a JSON string literal; null becomes an empty string.
	 */
	public static String escapeString(String value) {
		if (value == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			switch (c) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Writes every character that is not a letter, digit or blank as a numeric HTML entity, so
	 * the text cannot break the markup or the JSON that carries it.
	 */
	public static String buildHtmlEntityCode(String value) {
		if (value == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			if ((c < 128 && Character.isLetterOrDigit(c)) || c == ' ') {
				sb.append(c);
			} else {
				sb.append("&#").append((int) c).append(';');
			}
		}
		return sb.toString();
	}
}
