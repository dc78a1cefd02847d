package com.fs.bean.misc;

import com.fs.dev.Console;

/**
 * Stand-in for the maker's framework class (not available): writes one log line a call, with its
 * level, caller and text, to the console.
 */
public class Trace
{
	private Trace()
	{
	}

	private static void log(String level, Object caller, Object text)
	{
		Console.out.println("[" + level + "] " + (caller == null ? "" : caller.getClass().getName() + " : ") + text);
	}

	public static void debug(Object text)
	{
		log("DEBUG", null, text);
	}

	public static void info(Object text)
	{
		log("INFO", null, text);
	}

	public static void info(Object caller, String text)
	{
		log("INFO", caller, text);
	}

	public static void warning(Object text)
	{
		log("WARN", null, text);
	}

	public static void error(Object text)
	{
		log("ERROR", null, text);
	}

	public static void error(Object caller, Throwable exception)
	{
		log("ERROR", caller, exception);
	}
}
