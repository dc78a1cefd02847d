package com.fs.dev.version;

import com.fs.interfaces.VersionInterface;

/**
 * Stand-in for the maker's framework class (not available): the base of a version class, whose
 * own version and history are empty; subclasses append theirs.
 */
public class VersionAdapter implements VersionInterface
{
	@Override
	public String fetchVersion()
	{
		return "";
	}

	public String fetchDefinition()
	{
		return "";
	}
}
