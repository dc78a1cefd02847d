package com.fs.bean.util;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the maker's framework class (not available): the context of one call, its
 * accessor, section and the action that a bean's transport carries out.
 */
public class GlobalBean
{
	private AccessorBean fsAccessor;
	private String fsSection;
	private String fsAction;
	private final PermissionBean permission = new PermissionBean();

	public void obtain(AccessorBean accessor)
	{
		this.fsAccessor = accessor;
	}

	public void setFsSection(String fsSection)
	{
		this.fsSection = fsSection;
	}

	public String getFsAction()
	{
		return fsAction;
	}

	public void setFsAction(String fsAction)
	{
		this.fsAction = fsAction;
	}

	/** the stand-in keeps nothing of the request */
	public void scrape(HttpServletRequest request)
	{
	}

	public PermissionBean getPermission()
	{
		return permission;
	}
}
