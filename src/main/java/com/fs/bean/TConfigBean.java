package com.fs.bean;

import com.fs.bean.gener.BeanSchema;

/**
 * <b>Class</b>: TConfigBean<br/>
 * <b>Description</b>: tconfig bean, carried out through TConfigBeanMapper by TConfigData<br/>
 */
public class TConfigBean extends BeanSchema
{
	protected void initialize()
	{
		// The superclass schema is set up first; these three VARCHAR columns are added after it.
		super.initialize();
		
		// The names match the JSON keys of a config row, so reply rows map onto the bean by name.
		addSchema("category", java.sql.Types.VARCHAR);
		addSchema("colname", java.sql.Types.VARCHAR);
		addSchema("colvalue", java.sql.Types.VARCHAR);
	}
}
