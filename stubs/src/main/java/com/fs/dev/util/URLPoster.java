package com.fs.dev.util;

/**
 * Stand-in for the maker's framework class (not available): an HTTP POST call.
 */
public class URLPoster extends URLHandler
{
	public URLPoster()
	{
		super("POST");
	}

	public String post(String url, String data) throws Exception
	{
		return submit(url, data);
	}
}
