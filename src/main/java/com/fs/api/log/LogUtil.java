package com.fs.api.log;

import java.util.Date;

/**
 * The LogUtil is to provide some basic log functions.
 */
public class LogUtil {

	private static final LogFormating formater = LogFormating.getInstance();

	private LogUtil() {
	}

	/**
	 * format date time with simple date formater
	 */
	public static String formatDateTime(Date date) {
		// The lock is required because SimpleDateFormat keeps mutable parse state shared across
		// threads.
		synchronized (formater) {
			return formater.getDateTimeFormat().format(date);
		}
	}
}
