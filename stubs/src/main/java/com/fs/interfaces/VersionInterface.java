package com.fs.interfaces;

/**
 * Stand-in for the maker's framework interface (not available): a class that tells its version.
 */
public interface VersionInterface
{
	public String fetchVersion();
}
