package com.fs.bean.misc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the maker's framework class (not available): SQL text with named parameters
 * written ?name, each value bound by name through a PreparedStatement.
 */
public class ExecuteStatement
{
	private static final Pattern PARAMETER = Pattern.compile("\\?([A-Za-z_][A-Za-z0-9_]*)");

	private final StringBuilder sql = new StringBuilder();
	private final Map<String, Object> parameters = new HashMap<String, Object>();

	public ExecuteStatement(String sql)
	{
		this.sql.append(sql);
	}

	public void append(String text)
	{
		sql.append(text);
	}

	public void setParameter(String name, Object value)
	{
		parameters.put(name, value);
	}

	/** the result set's statement closes with it */
	public ResultSet executeQuery(Connection conn) throws Exception
	{
		PreparedStatement statement = prepare(conn);
		statement.closeOnCompletion();
		return statement.executeQuery();
	}

	public int executeUpdate(Connection conn) throws Exception
	{
		try (PreparedStatement statement = prepare(conn))
		{
			return statement.executeUpdate();
		}
	}

	private PreparedStatement prepare(Connection conn) throws Exception
	{
		List<String> names = new ArrayList<String>();
		Matcher matcher = PARAMETER.matcher(sql);
		while (matcher.find())
		{
			names.add(matcher.group(1));
		}
		PreparedStatement statement = conn.prepareStatement(matcher.replaceAll("?"));
		for (int i = 0; i < names.size(); i++)
		{
			statement.setObject(i + 1, parameters.get(names.get(i)));
		}
		return statement;
	}
}
