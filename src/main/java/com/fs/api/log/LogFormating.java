/*
 * Holds one shared SimpleDateFormat for US-locale timestamps of the form year-month-day
 * hour:minute:second.millis. That formatter keeps mutable state, so callers lock the instance, as
 * LogUtil.formatDateTime does.
 */
package com.fs.api.log;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LogFormating {
	private static final LogFormating formater = new LogFormating();

	private SimpleDateFormat dateTimeFormater;

	private LogFormating() {
		dateTimeFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
	}

	public static LogFormating getInstance() {
		return formater;
	}

	public SimpleDateFormat getDateTimeFormat() {
		return dateTimeFormater;
	}
}
