package com.fs.api.util;

import java.util.Date;

/**
 * Static class provide utility about data formating<br>
 *
 */
public class APIUtil {
  /**
   * Single shared formatter instance; every call reuses its date and time formats.
   */
  private static final APIFormating formater = APIFormating.getInstance();

  private APIUtil() {
  }

  /**
   * Convert java.util.Date to String with the shared date format
   * @param date date to format, may be null
   * @return formatted date or null when date is null
   */
  public static String formatDate(Date date) {
    // A null date yields null rather than throwing, so callers can pass optional fields straight
    // through.
    if (date == null) {
      return null;
    } else {
      return formater.getDateFormat().format(date);
    }
  }

  /**
   * Convert java.util.Date to String with the shared time format
   * @param time time to format, may be null
   * @return formatted time or null when time is null
   */
  public static String formatTime(Date time) {
    if (time == null) {
      return null;
    } else {
      return formater.getTimeFormat().format(time);
    }
  }
}
