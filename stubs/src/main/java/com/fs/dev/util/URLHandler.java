package com.fs.dev.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the maker's framework class (not available): an HTTP client on
 * java.net.HttpURLConnection that sends data with one method and returns the answer's body.
 */
public abstract class URLHandler
{
	private final String method;
	private String contentType = null;
	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	protected URLHandler(String method)
	{
		this.method = method;
	}

	public void setContentType(String contentType)
	{
		this.contentType = contentType;
	}

	/** a header sent with every call; a second value for the same name replaces the first */
	public void addHeader(String name, String value)
	{
		headers.put(name, value);
	}

	/** sends the data (none for GET) and returns the body; an error status throws URLException */
	public String submit(String url, String data) throws Exception
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try
		{
			conn.setRequestMethod(method);
			if (contentType != null) conn.setRequestProperty("Content-Type", contentType);
			for (Map.Entry<String, String> header : headers.entrySet())
			{
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
			if (data != null && !"GET".equals(method))
			{
				conn.setDoOutput(true);
				try (OutputStream out = conn.getOutputStream())
				{
					out.write(data.getBytes("UTF-8"));
				}
			}
			int status = conn.getResponseCode();
			String body = read(status >= 400 ? conn.getErrorStream() : conn.getInputStream());
			if (status >= 400) throw new URLException(body);
			return body;
		}
		finally
		{
			conn.disconnect();
		}
	}

	private static String read(InputStream in) throws Exception
	{
		if (in == null) return "";
		try (InputStream is = in)
		{
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] bytes = new byte[4096];
			int n;
			while ((n = is.read(bytes)) > 0)
			{
				buf.write(bytes, 0, n);
			}
			return buf.toString("UTF-8");
		}
	}
}
