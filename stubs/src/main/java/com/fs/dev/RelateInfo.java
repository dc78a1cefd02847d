package com.fs.dev;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;

/**
 * Stand-in for the maker's framework class (not available): one log record, made of its mode,
 * time, process, owner and data. Its text names every readable property, those of a subclass too.
 */
public class RelateInfo
{
	private final String mode;
	private final String time;
	private final String process;
	private final String owner;
	private final String data;

	public RelateInfo(String mode, String time, String process, String owner, String data)
	{
		this.mode = mode;
		this.time = time;
		this.process = process;
		this.owner = owner;
		this.data = data;
	}

	public String getMode()
	{
		return mode;
	}

	public String getTime()
	{
		return time;
	}

	public String getProcess()
	{
		return process;
	}

	public String getOwner()
	{
		return owner;
	}

	public String getData()
	{
		return data;
	}

	@Override
	public String toString()
	{
		StringBuilder buf = new StringBuilder();
		try
		{
			for (PropertyDescriptor property : Introspector.getBeanInfo(getClass(), Object.class).getPropertyDescriptors())
			{
				if (property.getReadMethod() == null) continue;
				if (buf.length() > 0) buf.append(", ");
				buf.append(property.getName()).append('=').append(property.getReadMethod().invoke(this));
			}
		}
		catch (Exception ex)
		{
			buf.append(ex);
		}
		return buf.toString();
	}
}
