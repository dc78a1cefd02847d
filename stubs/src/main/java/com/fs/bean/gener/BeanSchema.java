package com.fs.bean.gener;

import com.fs.bean.ctrl.BeanData;
import com.fs.bean.util.GlobalBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.json.simple.JSONObject;

/**
 * Stand-in for the maker's framework class (not available): a bean of named fields, with the
 * element beans of a collection. Its transport copies it into the data bean that its mapper
 * names, carries that out, and takes back the count, the rows as element beans and the fields.
 */
public class BeanSchema implements BeanHandlerInterface
{
	private final Map<String, Object> fields = new LinkedHashMap<String, Object>();
	private final List<BeanSchemaInterface> elements = new ArrayList<BeanSchemaInterface>();
	private int transactions = 0;
	private int records = 0;

	public BeanSchema()
	{
		initialize();
	}

	protected void initialize()
	{
	}

	protected void addSchema(String name, int sqlType)
	{
		fields.put(name, null);
	}

	@Override
	public BeanField getFieldByName(String name)
	{
		return new BeanField(fields.get(name));
	}

	@Override
	public Map<String, Object> datas()
	{
		return new LinkedHashMap<String, Object>(fields);
	}

	/** the fields of the schema that the map holds */
	@Override
	public void retain(Map<?, ?> attributes)
	{
		for (String name : fields.keySet())
		{
			if (attributes.containsKey(name)) fields.put(name, attributes.get(name));
		}
	}

	public void obtain(JSONObject json)
	{
		retain(json);
	}

	/** the fields of the schema that the request's parameters hold */
	public void obtainFrom(HttpServletRequest request)
	{
		for (String name : fields.keySet())
		{
			String value = request.getParameter(name);
			if (value != null) fields.put(name, value);
		}
	}

	public void clear()
	{
		fields.replaceAll((name, value) -> null);
	}

	public void add(BeanHandlerInterface bean)
	{
		elements.add(bean);
	}

	public void removeAlls()
	{
		elements.clear();
	}

	public List<BeanSchemaInterface> elementLists()
	{
		return elements;
	}

	/** the class of the element beans; null for the bean's own class */
	public Class<?> collectClass()
	{
		return null;
	}

	public void affectTransactions(int transactions)
	{
		this.transactions = transactions;
	}

	public void affectRecords(int records)
	{
		this.records = records;
	}

	public int effectedTransactions()
	{
		return transactions;
	}

	public String jsonData()
	{
		return JSONObject.toJSONString(fields);
	}

	public void transport(GlobalBean global) throws Exception
	{
		BeanMap map = (BeanMap) Class.forName(getClass().getName() + "Mapper").newInstance();
		BeanData data = (BeanData) Class.forName(map.getMapClass()).newInstance();
		data.obtain(this);
		data.transport(global);
		affectTransactions(data.effectedTransactions());
		removeAlls();
		Class<?> clazz = collectClass() == null ? getClass() : collectClass();
		for (BeanData row : data.childLists())
		{
			BeanHandlerInterface element = (BeanHandlerInterface) clazz.newInstance();
			element.retain(row.members());
			add(element);
		}
		affectRecords(elements.size());
		retain(data.members());
	}
}
