package com.fs.dev.util;

/**
 * Stand-in for the maker's framework class (not available): an HTTP DELETE call.
 */
public class URLDeleter extends URLHandler
{
	public URLDeleter()
	{
		super("DELETE");
	}
}
