package com.fs.bean.gener;

import java.util.Map;

/**
 * Stand-in for the maker's framework interface (not available): a bean whose fields are read by
 * name.
 */
public interface BeanSchemaInterface
{
	public BeanField getFieldByName(String name);

	/** the fields and their values */
	public Map<String, Object> datas();
}
