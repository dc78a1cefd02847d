package com.fs.bean.util;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the maker's framework class (not available): who makes a call (key, user, site).
 * validate is the sign-in check of a service that is not here: this plain stand-in accepts every
 * caller.
 */
public class AccessorBean
{
	private String fsKey;
	private String fsUser;
	private String fsSite;

	public String getFsKey()
	{
		return fsKey;
	}

	public void setFsKey(String fsKey)
	{
		this.fsKey = fsKey;
	}

	public void setFsUser(String fsUser)
	{
		this.fsUser = fsUser;
	}

	public void setFsSite(String fsSite)
	{
		this.fsSite = fsSite;
	}

	/** the sign-in check: accepts */
	public boolean validate(HttpServletRequest request)
	{
		return true;
	}
}
