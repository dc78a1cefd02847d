/*
 * Registers TConfigData as the bean class this mapper handles and adds this class's revision line
 * to the inherited version text.
 */
package com.fs.bean;

import com.fs.bean.gener.BeanMap;

/**
 * <b>Class</b>: TConfigBeanMapper<br/>
 * <b>Description</b>: tconfig bean mapper<br/>
 */
public class TConfigBeanMapper extends BeanMap
{
	protected void initialize() 
	{
		super.initialize();
		
		mapClass("com.fs.bean.TConfigData");
	}

	public String fetchVersion()
	{
		return super.fetchVersion() + TConfigBeanMapper.class + "=$Revision$\n";
	}
}
