/*
 * Wraps a submit response as a JSONObject whose "head" and "body" entries mirror the head and body
 * fields. The setters keep the map entry and the field in step, so serializing the object emits
 * whatever was last set. parse splits a JSON text into those two parts and returns null for blank
 * or unparseable input, printing the error to the console.
 */
package com.fs.bean.json;

import com.fs.dev.Console;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * <b>Class</b>: JSONResponser <br/>
 * <b>Description</b>: Class for handle response from submit operation <br/>
*/
public class JSONResponser extends JSONObject
{
    JSONHeader head = new JSONHeader();
	JSONObject body = null;

    /**
     * Only the default header is stored, so a new instance has a "head" entry but no "body" entry
     * until setBody is called.
     */
    public JSONResponser()
    {
    	put("head", head);
    }
    public JSONResponser(JSONHeader head)
    {
    	setHead(head);
    }
    
    public JSONResponser(JSONHeader head, JSONObject body)
    {
    	setHead(head);
    	setBody(body);
    }
    public JSONResponser(String model, String method)
    {
        setHead(new JSONHeader(model, method));
    }    
    public JSONResponser(String model, String method, JSONObject body)
    {
        setHead(new JSONHeader(model, method));
    	setBody(body);
    }

    
    public static JSONResponser parse(String jsonText)
    {
    	if (jsonText == null || jsonText.trim().length() <= 0) return null;
    	try
    	{
    	    JSONParser parser = new JSONParser();
    	    // A top-level value that is not an object, such as an array, fails this cast, and the
    	    // catch below turns that into a null result.
    	    JSONObject json = (JSONObject)parser.parse(jsonText);    		
    		JSONObject head = (JSONObject) json.get("head");
    		JSONObject body = (JSONObject) json.get("body");
    		return new JSONResponser(new JSONHeader(head), body);
    	}
    	catch (Exception ex)
    	{
    		Console.out.println(ex);
    		return null;
    	}
    }
    
    public JSONObject body()
    {
    	return body;
    }
    
    public JSONHeader head()
    {
    	return head;
    }
    
    public void setBody(JSONObject body)
    {
    	// The map entry is written even for null, so a null body still appears under "body" when
    	// serialized.
    	this.body = body;
    	
    	put("body", this.body);
    }
    
    public void setHead(JSONHeader head)
    {
    	this.head = head;
    	put("head", head);
    }
}
