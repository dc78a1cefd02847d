/*
 * Shares one US-locale date formatter (yyyy-MM-dd) and one time formatter (HH:mm:ss) through a
 * single instance built eagerly; the private constructor leaves getInstance as the only way to
 * reach them.
 */
package com.fs.api.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class APIFormating {
	private static final APIFormating formater = new APIFormating();

	private SimpleDateFormat dateFormater;
	private SimpleDateFormat timeFormater;

	private APIFormating() {
		dateFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		timeFormater = new SimpleDateFormat("HH:mm:ss", Locale.US);
	}

	public static APIFormating getInstance() {
		return formater;
	}

	public SimpleDateFormat getDateFormat() {
		return dateFormater;
	}

	public SimpleDateFormat getTimeFormat() {
		return timeFormater;
	}
}
