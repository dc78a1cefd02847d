package com.fs.bean.gener;

/**
 * Stand-in for the maker's framework class (not available): the value of one field of a bean.
 */
public class BeanField
{
	private final Object value;

	public BeanField(Object value)
	{
		this.value = value;
	}

	public String asString()
	{
		return value == null ? null : value.toString();
	}
}
