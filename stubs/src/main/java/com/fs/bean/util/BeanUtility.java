package com.fs.bean.util;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for the maker's framework class (not available): number parsing, date rolling and the
 * XML escape.
 */
public class BeanUtility
{
	private BeanUtility()
	{
	}

	public static int parseInt(String value)
	{
		return Integer.parseInt(value.trim());
	}

	public static BigDecimal parseDecimal(String value)
	{
		return new BigDecimal(value.trim());
	}

	/** the date moved by the given amounts of each unit */
	public static Date rollingDate(Date date, int years, int months, int days, int hours, int minutes, int seconds)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.YEAR, years);
		calendar.add(Calendar.MONTH, months);
		calendar.add(Calendar.DATE, days);
		calendar.add(Calendar.HOUR_OF_DAY, hours);
		calendar.add(Calendar.MINUTE, minutes);
		calendar.add(Calendar.SECOND, seconds);
		return calendar.getTime();
	}

	/** the text with the XML special characters written as entities */
	public static String preserveXML(String text)
	{
		if (text == null) return null;
		StringBuilder buf = new StringBuilder();
		for (char ch : text.toCharArray())
		{
			switch (ch)
			{
				case '&': buf.append("&amp;"); break;
				case '<': buf.append("&lt;"); break;
				case '>': buf.append("&gt;"); break;
				case '"': buf.append("&quot;"); break;
				case '\'': buf.append("&#39;"); break;
				default: buf.append(ch);
			}
		}
		return buf.toString();
	}
}
