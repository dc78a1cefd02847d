package com.fs.bean;

/**
 * Stand-in for the maker's framework class (not available): an error of the framework; its code
 * and the parameters of its message are not kept.
 */
@SuppressWarnings("serial")
public class BeanException extends Exception
{
	public BeanException(String message, int code)
	{
		super(message);
	}

	public BeanException(String message, int code, String[] params)
	{
		super(message);
	}
}
