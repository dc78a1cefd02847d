package com.fs.bean.ctrl;

import com.fs.bean.gener.BeanSchemaInterface;
import com.fs.bean.misc.ExecuteStatement;
import com.fs.bean.util.GlobalBean;
import com.fs.bean.util.GlobalVariable;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the maker's framework class (not available): the data bean of one table. It keeps
 * the table's schema, its field values and the rows of a collect, builds the SQL from them, and
 * its transport carries out the global bean's action over a JDBC connection made from the
 * DRIVER, URL, USER and PASSWORD settings.
 */
public class BeanData
{
	protected GlobalBean global = null;

	private String table;
	private final Map<String, Integer> schema = new LinkedHashMap<String, Integer>();
	private final Map<String, String> mappings = new HashMap<String, String>();
	private final Map<String, Object> values = new HashMap<String, Object>();
	private final Set<String> keyFields = new LinkedHashSet<String>();
	private final List<BeanData> children = new ArrayList<BeanData>();
	private int effected = 0;

	public BeanData()
	{
		initialize();
	}

	protected void initialize()
	{
	}

	public String fetchVersion()
	{
		return "";
	}

	protected void setTable(String table)
	{
		this.table = table;
	}

	protected void addSchema(String name, int sqlType)
	{
		schema.put(name, sqlType);
	}

	/** the bean field that a data field is read from */
	protected void map(String dataField, String beanField)
	{
		mappings.put(dataField, beanField);
	}

	protected String mapper(String dataField)
	{
		String beanField = mappings.get(dataField);
		return beanField == null ? dataField : beanField;
	}

	public String getString(String name)
	{
		Object value = values.get(name);
		return value == null ? null : value.toString();
	}

	public void setMember(String name, Object value)
	{
		values.put(name, value);
	}

	protected void setKeyField(String name)
	{
		keyFields.add(name);
	}

	/** the fields of the schema that the map holds */
	public void retain(Map<?, ?> attributes)
	{
		for (String name : schema.keySet())
		{
			if (attributes.containsKey(name)) setMember(name, attributes.get(name));
		}
	}

	/** the schema's fields and their values */
	public Map<String, Object> members()
	{
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		for (String name : schema.keySet())
		{
			result.put(name, values.get(name));
		}
		return result;
	}

	public boolean obtain(BeanSchemaInterface bean) throws Exception
	{
		return true;
	}

	public void fetchResult(ResultSet rs) throws SQLException
	{
	}

	public void add(BeanData bean)
	{
		children.add(bean);
	}

	public List<BeanData> childLists()
	{
		return children;
	}

	public void removeAlls()
	{
		children.clear();
	}

	public int effectedTransactions()
	{
		return effected;
	}

	private String columns()
	{
		return String.join(", ", schema.keySet());
	}

	private String condition()
	{
		List<String> terms = new ArrayList<String>();
		for (String name : keyFields)
		{
			terms.add(name + " = ?" + name);
		}
		return " where " + String.join(" and ", terms);
	}

	protected ExecuteStatement createQueryForInsert(Connection conn)
	{
		return new ExecuteStatement("insert into " + table + " (" + columns() + ") values (?" + String.join(", ?", schema.keySet()) + ")");
	}

	protected ExecuteStatement createQueryForUpdate(Connection conn)
	{
		List<String> terms = new ArrayList<String>();
		for (String name : schema.keySet())
		{
			if (!keyFields.contains(name)) terms.add(name + " = ?" + name);
		}
		return new ExecuteStatement("update " + table + " set " + String.join(", ", terms) + condition());
	}

	protected ExecuteStatement createQueryForDelete(Connection conn)
	{
		return new ExecuteStatement("delete from " + table + condition());
	}

	/** binds the key fields' values itself */
	protected ExecuteStatement createQueryForRetrieve(Connection conn)
	{
		ExecuteStatement sql = new ExecuteStatement("select " + columns() + " from " + table + condition());
		for (String name : keyFields)
		{
			sql.setParameter(name, values.get(name));
		}
		return sql;
	}

	protected ExecuteStatement createQueryForCollect(Connection conn)
	{
		return new ExecuteStatement("select " + columns() + " from " + table);
	}

	public int insert(Connection privateConn, Connection centerConn, Connection globalConn, Map trxcontext) throws Exception
	{
		return 0;
	}

	public int update(Connection privateConn, Connection centerConn, Connection globalConn, Map trxcontext) throws Exception
	{
		return 0;
	}

	public int delete(Connection privateConn, Connection centerConn, Connection globalConn, Map trxcontext) throws Exception
	{
		return 0;
	}

	public int retrieve(Connection privateConn, Connection centerConn, Connection globalConn, Map trxcontext) throws Exception
	{
		return 0;
	}

	public int collect(Connection privateConn, Connection centerConn, Connection globalConn, Map trxcontext) throws Exception
	{
		return 0;
	}

	public boolean validateInsert(Connection privateConn, Connection centerConn, Connection globalConn, Map trxcontext) throws Exception
	{
		return true;
	}

	public boolean validateUpdate(Connection privateConn, Connection centerConn, Connection globalConn, Map trxcontext) throws Exception
	{
		return true;
	}

	public boolean validateDelete(Connection privateConn, Connection centerConn, Connection globalConn, Map trxcontext) throws Exception
	{
		return true;
	}

	public int process(Connection privateConn, Connection centerConn, Connection globalConn, Map<String, Object> trxcontext, String cmd) throws Exception
	{
		return 0;
	}

	/** carries out the global bean's action in one transaction: commits, or rolls back and throws */
	public void transport(GlobalBean global) throws Exception
	{
		this.global = global;
		String action = global.getFsAction();
		Class.forName(String.valueOf(GlobalVariable.getVariable("DRIVER")));
		try (Connection conn = DriverManager.getConnection(String.valueOf(GlobalVariable.getVariable("URL")),
				String.valueOf(GlobalVariable.getVariable("USER", "")), String.valueOf(GlobalVariable.getVariable("PASSWORD", ""))))
		{
			conn.setAutoCommit(false);
			Map<String, Object> context = new HashMap<String, Object>();
			try
			{
				int result;
				if ("collect".equalsIgnoreCase(action)) result = collect(conn, conn, conn, context);
				else if ("retrieve".equalsIgnoreCase(action)) result = retrieve(conn, conn, conn, context);
				else if ("insert".equalsIgnoreCase(action) || "enter".equalsIgnoreCase(action))
					result = validateInsert(conn, conn, conn, context) ? insert(conn, conn, conn, context) : 0;
				else if ("update".equalsIgnoreCase(action))
					result = validateUpdate(conn, conn, conn, context) ? update(conn, conn, conn, context) : 0;
				else if ("delete".equalsIgnoreCase(action))
					result = validateDelete(conn, conn, conn, context) ? delete(conn, conn, conn, context) : 0;
				else result = process(conn, conn, conn, context, action);
				conn.commit();
				effected = result;
			}
			catch (Exception ex)
			{
				conn.rollback();
				throw ex;
			}
		}
	}
}
