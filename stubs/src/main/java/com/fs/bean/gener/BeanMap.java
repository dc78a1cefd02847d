package com.fs.bean.gener;

/**
 * Stand-in for the maker's framework class (not available): names the data bean class that a
 * bean is carried out by. A bean's mapper is the class named as the bean with "Mapper" added.
 */
public class BeanMap
{
	private String mapClass;

	public BeanMap()
	{
		initialize();
	}

	protected void initialize()
	{
	}

	protected void mapClass(String className)
	{
		this.mapClass = className;
	}

	public String getMapClass()
	{
		return mapClass;
	}

	public String fetchVersion()
	{
		return "";
	}
}
