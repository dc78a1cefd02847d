package com.fs.bean.json;

import com.fs.bean.gener.BeanHandlerInterface;
import com.fs.bean.gener.BeanSchema;

import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * <b>Class</b>: JSONBeanHelper <br/>
 * <b>Description</b>: Class for assistance convert JSON object to bean or to bean collection <br/>
*/
public class JSONBeanHelper 
{	
	
	private static Map<String, String> convertAttributes(Map<Object, Object> attributes)
	{
		// A null map yields null, not an empty map, so callers must check.
		if (attributes == null) return null;
		
		Map<String, String> result = new HashMap<String, String>();
		for (Map.Entry<Object, Object> entry : attributes.entrySet())
		{
			// Keys become strings and null values become empty strings, so retain() never receives
			// a null value.
			result.put(String.valueOf(entry.getKey()), entry.getValue() == null ? "" : entry.getValue().toString());
		}
		return result;
	}
	
	/**
	 * 
	 * Assign the body of a JSON response into a bean object  
	 *
	 * @param         responser:   the response instance
	 * @param         bean:   the bean instance
	 * 
	 */
	public static void assignBean(JSONResponser responser, BeanSchema bean)
	throws Exception
	{
		if (responser == null || bean == null) return;

		JSONObject body = responser.body();
		
		// The bean is cleared before the body is checked, so an empty or missing body leaves it
		// empty rather than stale.
		bean.clear();
		
		if (body == null || body.isEmpty()) return;
		
		bean.retain(convertAttributes(body));
		
		// A single object body counts as one affected transaction.
		bean.affectTransactions(1);
	}
	
	/**
	 * 
	 * Assign a JSON data into collection of bean object  
	 *
	 * @param         responser:   the response instance
	 * @param       bean:   the bean(bean collection) object representation
	 * 
	 */
	public static void assignBeanCollection(JSONResponser responser,BeanSchema bean)
	throws Exception
	{
		assignBeanCollection(responser, bean, "lists");
	}	
	
	/**
	 * 
	 * Assign a JSON data into collection of bean object  
	 *
	 * @param         responser:   the response instance
	 * @param       bean:   the bean(bean collection) object representation
	 * @param       fieldName:   the name of the array in the response body
	 * 
	 */
	public static void assignBeanCollection(JSONResponser responser, BeanSchema bean, String fieldName) 
	throws Exception
	{
		if (responser == null || bean == null) return;
		
		// Counters are reset to 0 first, so an early return reports no records instead of old
		// counts.
		bean.removeAlls();
        bean.affectTransactions(0);
        bean.affectRecords(0);
		
		JSONObject body = responser.body();
		
        if (body == null || body.isEmpty() || fieldName == null || fieldName.isEmpty()) return;
		
		// A non-array value under this name throws a ClassCastException.
		JSONArray array = (JSONArray) body.get(fieldName);
		if (array != null)
		{
		    int counter = 0;
		    
		    Class clazz = bean.collectClass();
		    // Without a declared collect class, elements are created as the collection bean's own
		    // class.
		    if (clazz == null) clazz = bean.getClass();
		    if (clazz == null) return;
			
			int isz = array.size();
			for (int i=0;i<isz;i++)
			{
				JSONObject json = (JSONObject)array.get(i);
				if (json != null)
				{
				    // Needs a public no-argument constructor; elements that are not bean handlers
				    // or are null are skipped and not counted.
				    Object object = clazz.newInstance();
				    if (object instanceof BeanHandlerInterface)
				    {
					    BeanHandlerInterface bs = (BeanHandlerInterface)object;
    					bs.retain(convertAttributes(json));
    					bean.add(bs);
    					counter++;
				    }
				}
			}
			// Both counters report only the elements actually added, which may be fewer than the
			// array size.
			bean.affectTransactions(counter);
			bean.affectRecords(counter);
		}
	}
}
