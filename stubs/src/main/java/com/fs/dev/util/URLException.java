package com.fs.dev.util;

/**
 * Stand-in for the maker's framework class (not available): an HTTP call answered with an error
 * status; its message is the body of that answer.
 */
@SuppressWarnings("serial")
public class URLException extends Exception
{
	public URLException(String body)
	{
		super(body);
	}
}
