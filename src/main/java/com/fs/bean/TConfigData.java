package com.fs.bean;

import com.fs.bean.ctrl.BeanData;
import com.fs.bean.gener.BeanSchemaInterface;
import com.fs.bean.misc.ExecuteStatement;
import com.fs.bean.misc.Trace;
import com.fs.bean.util.PermissionBean;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * <b>Class</b>: TConfigData<br/>
 * <b>Description</b>: tconfig bean<br/>
 */
public class TConfigData extends BeanData 
{
	protected void initialize()
	{
		super.initialize();
		
		setTable("tconfig");
		
		addSchema("category", java.sql.Types.VARCHAR);
		addSchema("colname", java.sql.Types.VARCHAR);
		addSchema("colvalue", java.sql.Types.VARCHAR);
		
		// Each bean field maps to the column of the same name; obtain() looks fields up through
		// these mappings.
		map("colvalue","colvalue");

		map("category","category");

		map("colname","colname");
	}

	public String fetchVersion()
	{
		return super.fetchVersion() + TConfigData.class + "=$Revision$\n";
	}
	
	/*
	* bean member fields category
	*/
	public String getCategory() 
	{
		return getString("category");	
	}

	/*
	* bean member fields category
	*/
	public void setCategory(String newCategory)
	{	
		setMember("category", newCategory);
	}
	
	/*
	* bean member fields colname
	*/
	public String getColname() 
	{
		return getString("colname");	
	}

	/*
	* bean member fields colname
	*/
	public void setColname(String newColname)
	{	
		setMember("colname", newColname);
	}
	
	/*
	* bean member fields colvalue
	*/
	public String getColvalue() 
	{
		return getString("colvalue");	
	}

	/*
	* bean member fields colvalue
	*/
	public void setColvalue(String newColvalue)
	{	
		setMember("colvalue", newColvalue);
	}
	
	// ------------------ interfaces implementation --------------------------------------------

	/**
	 * Obtain the bean's data
	 *
	 * @param	bean	the input bean
	 *
	 * @return	true if transactional completed successfully, false otherwise
	 */
	public boolean obtain(BeanSchemaInterface bean) throws Exception 
	{
		// With no source bean there is nothing to copy, so the base class decides the result
		// alone.
		if (bean == null) return super.obtain(bean);		

    	// Fields are read through mapper(), so the source bean must expose the mapped names or the
    	// lookup fails.
    	setCategory(bean.getFieldByName(mapper("category")).asString());
    	setColname(bean.getFieldByName(mapper("colname")).asString());
    	setColvalue(bean.getFieldByName(mapper("colvalue")).asString());

		return super.obtain(bean);
	}

	/**
	 * Fetch the result of result set from the database
	 * 
	 * @param rs the result set 
	 * 
     * @throws SQLException if error occur
	 */
	public void fetchResult(ResultSet rs)
	throws SQLException
	{
		// The base class reads its own columns first; the three tconfig columns are then copied as
		// strings, and SQL NULL becomes null.
		super.fetchResult(rs);
	
        setCategory(rs.getString("category"));
        setColname(rs.getString("colname"));
        setColvalue(rs.getString("colvalue"));
	}

	/**
	 * Assign bean data to <code>ExecuteStatement</code>
	 * @param 	sql the SQL statement
	 */
	protected void assignParameters(ExecuteStatement sql)
	throws Exception
	{
		// A null statement is ignored rather than failing, leaving insert or update to fail later
		// at execution.
		if (sql == null) return;
    	sql.setParameter("category", getCategory());
    	sql.setParameter("colname", getColname());
    	sql.setParameter("colvalue", getColvalue());
	}

	// ------------------ template methods ------------------------------------------------------

	/**
	 * Insert the bean's data into Database.
	 * 
	 * @param	privateConn		the private database connection
	 * @param	centerConn		the public database connection
	 * @param	globalConn		the global database connection
	 * @param	trxcontext		the transactional context

	 * @return 			process status		
	 * 
	 * @throws Exception if error occur.
	 */
	public int insert(java.sql.Connection privateConn, java.sql.Connection centerConn, java.sql.Connection globalConn, java.util.Map trxcontext)
	throws Exception
	{
		ExecuteStatement sql = createQueryForInsert(privateConn);

		assignParameters(sql);

		return sql.executeUpdate(privateConn);	
    }
	
	/**
	 *	Delete the bean's data from Database.
	 * 
	 * @param	privateConn		the private database connection
	 * @param	centerConn		the public database connection
	 * @param	globalConn		the global database connection
	 * @param	trxcontext		the transactional context
	 * @return 			process status		
	 * 
	 * @throws Exception if error occur.
	 */
	public int delete(java.sql.Connection privateConn, java.sql.Connection centerConn, java.sql.Connection globalConn, java.util.Map trxcontext)
	throws Exception
	{	
		// Category and colname together form the key, so a delete removes at most the row matching
		// both values.
		setKeyField("category");
		setKeyField("colname");
		
		ExecuteStatement sql = createQueryForDelete(privateConn);
		
    	// Only the key values are bound here; colvalue plays no part in choosing the row.
    	sql.setParameter("category", getCategory());
    	sql.setParameter("colname", getColname());

		return sql.executeUpdate(privateConn);	
	}
	
	/**
	 * Update the bean's data into Database.
	 * 
	 * @param	privateConn		the private database connection
	 * @param	centerConn		the public database connection
	 * @param	globalConn		the global database connection
	 * @param	trxcontext		the transactional context
	 * @return 			process status		
	 * 
	 * @throws Exception if error occur.
	 */
	public int update(java.sql.Connection privateConn, java.sql.Connection centerConn, java.sql.Connection globalConn, java.util.Map trxcontext)
	throws Exception
	{
		// The same two key fields identify the row; assignParameters binds all three values,
		// including the new colvalue.
		setKeyField("category");
		setKeyField("colname");
		
		ExecuteStatement sql = createQueryForUpdate(privateConn);
		
		assignParameters(sql);
		
		return sql.executeUpdate(privateConn);	
	}

	/**
	 *	Retrieve specified bean's data from Database.
	 * 
	 * @param	privateConn		the private database connection
	 * @param	centerConn		the public database connection
	 * @param	globalConn		the global database connection
	 * @param	trxcontext		the transactional context
	 * @return 			process status		
	 * 
	 * @throws Exception if error occur.
	 */
	public int retrieve(java.sql.Connection privateConn, java.sql.Connection centerConn, java.sql.Connection globalConn, java.util.Map trxcontext)
	throws Exception
	{
		// The lookup uses the category and colname key; both must be set before calling.
		setKeyField("category");
		setKeyField("colname");
		
		ExecuteStatement sql = createQueryForRetrieve(privateConn);
		
		int records = 0;
		try (ResultSet rs = sql.executeQuery(privateConn)) 
		{
			// Only the first matching row is read, so the result is 0 or 1 even if duplicates
			// exist.
			if (rs.next()) 
			{
				records++;
				fetchResult(rs);
			}
		}
		return records;
	}
	
	//-----------------Validation methods------------------------------------------------------
	
	/**
	 * Validates the bean's data before insert into Database 
	 *
	 * @param	privateConn		the private database connection
	 * @param	centerConn		the public database connection
	 * @param	globalConn		the global database connection
	 * @param	trxcontext		the transactional context
	 *
	 * @throws	SQLException	throw SQL exception indicate invalid data
	 *
	 * @return	true if the data is valid
	 */
	public boolean validateInsert(java.sql.Connection privateConn, java.sql.Connection centerConn, java.sql.Connection globalConn, java.util.Map trxcontext)
	throws Exception 
	{
		// Both key parts must be non-blank before insert; whitespace-only values are rejected like
		// null, with code -2008 and the field name as SQL state.
		if (getCategory() == null || getCategory().trim().equals("")) 
		{
			throw new SQLException("Category is unspecified", "category", -2008);
		}
		if (getColname() == null || getColname().trim().equals("")) 
		{
			throw new SQLException("Colname is unspecified", "colname", -2008);
		}
		
		return true;
	}

	/**
	 * Validates the bean's data before update it into Database 
	 *
	 * @param	privateConn		the private database connection
	 * @param	centerConn		the public database connection
	 * @param	globalConn		the global database connection
	 * @param	trxcontext		the transactional context
	 *
	 * @return	true if the data is valid
	 */
	public boolean validateUpdate(java.sql.Connection privateConn, java.sql.Connection centerConn, java.sql.Connection globalConn, java.util.Map trxcontext)
	throws Exception 
	{
		// Updates and deletes pass without checks, so blank keys reach the statement unchanged.
		return true;	
	}

	/**
	 * Validates the bean's data before delete it from Database 
	 *
	 * @param	privateConn		the private database connection
	 * @param	centerConn		the public database connection
	 * @param	globalConn		the global database connection
	 * @param	trxcontext		the transactional context
	 *
	 * @return	true if the data is valid
	 */
	public boolean validateDelete(java.sql.Connection privateConn, java.sql.Connection centerConn, java.sql.Connection globalConn, java.util.Map trxcontext)
	throws Exception 
	{
		return true;
	}

	

	/**
	 *
	 * Do collection all bean data of a specific criteria
	 *
	 * @param	privateConn		the private database connection
	 * @param	centerConn		the public database connection
	 * @param	globalConn		the global database connection
	 * @param	trxcontext		the transactional context
	 *
	 * @return	number of records collected
	 *
	 * @throws SQLException if error occur
	 */
	public int collect(java.sql.Connection privateConn, java.sql.Connection centerConn, java.sql.Connection globalConn, java.util.Map trxcontext)
	throws Exception 
	{
		// Earlier results are cleared so repeated calls do not accumulate rows.
		removeAlls();

		PermissionBean fsPermission = global == null ? null : global.getPermission();

		ExecuteStatement sql = createQueryForCollect(privateConn);
 	    
    	// A blank category means no filter, so every tconfig row is collected.
    	if (getCategory() != null && getCategory().trim().length() > 0)
    	{
    		sql.append(" where category = ?category ");
			sql.setParameter("category", getCategory());
		}
    	int records = 0;
		try (ResultSet rs = sql.executeQuery(privateConn)) 
		{
			while (rs.next()) 
			{
			    records ++;
			    // Each row becomes its own bean added to this bean's collection; this bean's own
			    // fields are left as they were.
			    TConfigData aTConfigData = new TConfigData();
			    aTConfigData.fetchResult(rs);
	    		
				add(aTConfigData);
			}
			return records;
		} 
    }
	
	// ------------------ common routins methods -------------------------------------------------
	/**
	* Process a custom function. <br/>
	*
	* @param  privateConn	the database connection
	* @param  cmd 		the name of special method invoked
	*
	* @return transaction affected
	*
	* @throws Exception if error occur
	*/
	public int process(java.sql.Connection privateConn, java.sql.Connection centerConn, java.sql.Connection globalConn, java.util.Map<String,Object> trxcontext, String cmd)
	throws Exception
	{
		// The command is matched case-insensitively; any other command does nothing and reports 0.
		if ("search".equalsIgnoreCase(cmd)) return search(privateConn, centerConn, globalConn, trxcontext);
		
		return 0;
	}
	
	/**
	 *
	 * search operation. <br/>  
	 *
	 * @param	privateConn	the private database connection
	 * @param	centerConn	the public database connection
	 * @param	globalConn	the global database connection
	 * @param	trxcontext	the transactional context
	 *
	 * @throws Exception if error occur or nothing was found
	 */
	public int search(java.sql.Connection privateConn, java.sql.Connection centerConn, java.sql.Connection globalConn, java.util.Map trxcontext)
	throws Exception
	{
		removeAlls();
		
		Trace.info(this,"do search ....");
		
		// Builds the same query as collect(), but throws when nothing matches instead of returning
		// 0.
		ExecuteStatement sql = createQueryForCollect(privateConn);
			
		if (getCategory() != null && getCategory().trim().length() > 0)
		{
			sql.append(" where category = ?category ");
			sql.setParameter("category", getCategory());
		}
	
		int records = 0;
		try (ResultSet rs = sql.executeQuery(privateConn)) 
		{
			while (rs.next()) 
			{
				records ++;
				TConfigData aTConfigData = new TConfigData();
				aTConfigData.fetchResult(rs);
				
				add(aTConfigData);
			}
		}
		// An empty result is treated as an error with code -1100 rather than a zero count.
		if (records == 0)
		{
			throw new SQLException("not found","test",-1100);
		}
		
		return records;
	}
	
}
