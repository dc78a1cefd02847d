package com.fs.bean.gener;

import java.util.Map;

/**
 * Stand-in for the maker's framework interface (not available): a bean that takes its fields from
 * a map.
 */
public interface BeanHandlerInterface extends BeanSchemaInterface
{
	public void retain(Map<?, ?> attributes);
}
