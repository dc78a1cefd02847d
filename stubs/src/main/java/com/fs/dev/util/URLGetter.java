package com.fs.dev.util;

/**
 * Stand-in for the maker's framework class (not available): an HTTP GET call.
 */
public class URLGetter extends URLHandler
{
	public URLGetter()
	{
		super("GET");
	}
}
