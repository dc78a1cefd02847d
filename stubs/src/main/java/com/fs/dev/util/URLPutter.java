package com.fs.dev.util;

/**
 * Stand-in for the maker's framework class (not available): an HTTP PUT call.
 */
public class URLPutter extends URLHandler
{
	public URLPutter()
	{
		super("PUT");
	}
}
