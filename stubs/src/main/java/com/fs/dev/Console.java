package com.fs.dev;

import java.io.PrintStream;

/**
 * Stand-in for the maker's framework class (not available): the console that the tools and the
 * service print to, standard output.
 */
public class Console
{
	public static PrintStream out = System.out;

	private Console()
	{
	}
}
