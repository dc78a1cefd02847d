package com.fs.interfaces;

/**
 * Stand-in for the maker's framework interface (not available): something that a log record can
 * be related to.
 */
public interface RelatableInterface
{
	public String getName();

	public String getRelatable();
}
