package com.fs.dev;

/**
 * Stand-in for the maker's framework class (not available): reads the value that follows a flag
 * on a command line.
 */
public class Arguments
{
	private Arguments()
	{
	}

	/** the value after the first of the names that the arguments hold, else the default */
	public static String getString(String[] args, String defaultValue, String... names)
	{
		for (String name : names)
		{
			for (int i = 0; i < args.length - 1; i++)
			{
				if (name.equalsIgnoreCase(args[i])) return args[i + 1];
			}
		}
		return defaultValue;
	}

	public static int getInteger(String[] args, int defaultValue, String... names)
	{
		String value = getString(args, null, names);
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}

	/** a date written yyyy-mm-dd */
	public static java.sql.Date getDate(String[] args, java.sql.Date defaultValue, String... names)
	{
		String value = getString(args, null, names);
		return value == null ? defaultValue : java.sql.Date.valueOf(value.trim());
	}
}
