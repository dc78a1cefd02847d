package com.fs.bean.util;

import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the maker's framework class (not available): the program's settings, first read
 * from global.properties on the classpath.
 */
public class GlobalVariable
{
	private static final Map<String, Object> variables = new ConcurrentHashMap<String, Object>();

	static
	{
		try (InputStream in = GlobalVariable.class.getClassLoader().getResourceAsStream("global.properties"))
		{
			if (in != null)
			{
				Properties props = new Properties();
				props.load(in);
				for (String name : props.stringPropertyNames())
				{
					variables.put(name, props.getProperty(name));
				}
			}
		}
		catch (Exception ex)
		{
			throw new ExceptionInInitializerError(ex);
		}
	}

	private GlobalVariable()
	{
	}

	public static Object getVariable(String name)
	{
		return variables.get(name);
	}

	public static Object getVariable(String name, Object defaultValue)
	{
		Object value = variables.get(name);
		return value == null ? defaultValue : value;
	}

	/** a null value removes the setting */
	public static void setVariable(String name, Object value)
	{
		if (value == null) variables.remove(name);
		else variables.put(name, value);
	}
}
