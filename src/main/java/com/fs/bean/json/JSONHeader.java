package com.fs.bean.json;

import org.json.simple.JSONObject;

/**
 * <b>Class</b>: JSONHeader <br/>
 * <b>Description</b>: Head of a JSON response, with the keys of the service's reply head 
 * (model, method, errorflag, errorcode, errordesc, ...) <br/>
*/
public class JSONHeader extends JSONObject
{
    public JSONHeader()
    {
    }
    
    @SuppressWarnings("unchecked")
    public JSONHeader(String model, String method)
    {
        put("model", model);
        put("method", method);
    }
    
    @SuppressWarnings("unchecked")
    public JSONHeader(JSONObject head)
    {
        // A null head gives an empty header; otherwise the entries are copied, and their values
        // are shared with the given object.
        if (head != null) putAll(head);
    }
}
