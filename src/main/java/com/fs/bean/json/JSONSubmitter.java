/*
 * Sends JSON text to a URL built from a base URL and a path, using a URL handler chosen by HTTP
 * method name that carries session and tracking headers. Every constructor chains to the
 * four-argument one, which stores the method and path, builds the handler, and then lets a
 * non-blank API_BASE_URL global variable set the base URL. So setBaseUrl must be called after
 * construction to override that value. A failed request whose error body holds a JSON error
 * description becomes a SubmitException with that text; other failures are logged and return null.
 */
package com.fs.bean.json;

import com.fs.bean.BeanException;
import com.fs.bean.gener.BeanSchema;
import com.fs.bean.misc.Trace;
import com.fs.bean.util.AccessorBean;
import com.fs.bean.util.GlobalVariable;
import com.fs.dev.Arguments;
import com.fs.dev.Console;
import com.fs.dev.util.URLDeleter;
import com.fs.dev.util.URLException;
import com.fs.dev.util.URLGetter;
import com.fs.dev.util.URLHandler;
import com.fs.dev.util.URLPoster;
import com.fs.dev.util.URLPutter;

import java.io.Serializable;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * <b>Class</b>: JSONSubmitter <br/>
 * <b>Description</b>: Class for submit operation using JSON attributes <br/>
*/
public class JSONSubmitter implements Serializable
{
	
	/**
	 * Header names used by createSubmitter and the setters: the session id goes under Fs-Key and
	 * the tracking id under Fs-Track.
	 */
	public static final String FS_KEY 		 = "Fs-Key";
	public static final String FS_TRACK 	 = "Fs-Track";
	public static final String FS_CONTENTTYPE = "application/json; charset=utf-8";

	public static final String PUT  	  = "PUT";
	public static final String GET        = "GET";
	public static final String POST       = "POST";
	public static final String DELETE     = "DELETE";

	/**
	 * Replaced in the four-argument constructor; a null there matches no name in
	 * createSubmitHandler, so construction fails with code -7001.
	 */
	private String method = POST;

	private URLHandler submitter = null;
	
	private String baseUrl  = null;
	private String basePath = null;

	public JSONSubmitter()
	throws Exception
	{
	    // Resolves to the single-String constructor, giving a POST submitter with no Fs-Key
	    // header.
	    this(null);
	}
	
	public JSONSubmitter(HttpServletRequest request, AccessorBean accessor)
	throws Exception
	{
        this(getSession(request, accessor), POST);
	}
    
	public JSONSubmitter(HttpServletRequest request, AccessorBean accessor, String basePath)
	throws Exception
	{
		this(getSession(request, accessor), basePath, POST);
	}

	public JSONSubmitter(String session)
	throws Exception
	{
		this(session, POST);
	}
	
	
	public JSONSubmitter(String session, String method)
	throws Exception
	{
		this(session, null, method);
	}
	
	public JSONSubmitter(String session, String basePath, String method)
	throws Exception
	{
	    // Each instance built through here gets a fresh random UUID as its tracking id.
	    this(session, UUID.randomUUID().toString(), basePath, method);
	}
	
	public JSONSubmitter(String session, String tracking, String basePath, String method)
	throws Exception
	{
	    setMethod(method);
	    
	    setBasePath(basePath);

	    // The handler is created before initial runs, and its headers are fixed by the session and
	    // tracking given here unless the setters add more later.
	    submitter = createSubmitter(method, session, tracking);
		
		initial();
	}
	
	public static String getSession(HttpServletRequest request, AccessorBean accessor)
	{
        if (accessor != null)
        {
            String fsKey = accessor.getFsKey();
            // A non-blank accessor key takes precedence over the servlet session.
            if (fsKey != null && fsKey.trim().length() > 0) return fsKey;
        }
        
        // Needs a non-null request whenever the accessor gives no key; getSession creates a
        // session if none exists.
        return request.getSession().getId();
	}
	
	public static void main(String[] args)
	{
		try
		{
			String method = Arguments.getString(args, POST, new String[]{"-x", "-method"});
			String session = Arguments.getString(args, null, new String[]{"-sid", "-session"});
			String url = Arguments.getString(args, null, new String[]{"-url"});
			String path = Arguments.getString(args, null, new String[]{"-path"});
			String data = Arguments.getString(args, null, new String[]{"-d", "-data"});
			
			// method defaults to POST, so in practice a missing -sid or -path ends the run
			// silently.
			if (method == null || session == null || path == null) return;
			
			JSONSubmitter submitter = new JSONSubmitter(session, method);
			if (url != null && url.trim().length() > 0)
			{
				// Set after construction so the command-line URL overrides API_BASE_URL.
				submitter.setBaseUrl(url);
			}                    
			String response = submitter.submit(path, data);
			Console.out.println(response);
		}
		catch (Exception ex)
		{
			Console.out.println(ex);
		}
	}
	
	public static JSONObject tryParse(String jsonText)
	{
		if (jsonText == null || jsonText.trim().length() <= 0) return null;
		try
		{
		    JSONParser parser = new JSONParser();
		    return (JSONObject)parser.parse(jsonText);
		}
		catch (Exception ex)
		{
			Console.out.println(ex);
			return null;
		}		
	}

	private void initial()
    {
        // force base url from configuration of object when initial process
        Object aurl = GlobalVariable.getVariable("API_BASE_URL");
        if (aurl != null && aurl.toString().trim().length() > 0)
        {
            setBaseUrl(aurl.toString());
        }
    }                
	
	protected String composeUrl(String basePath)
	throws Exception
	{
		if (getBaseUrl() == null || getBaseUrl().trim().length () == 0) throw new BeanException("Base Url is undefined", -7002);

		// Joined with no separator: base api/v1 and path /items give api/v1/items, and a null path
		// leaves the base URL alone.
		return getBaseUrl() + (basePath == null ? "" : basePath);
	}
	
	
	protected URLHandler createSubmitHandler(String method)
	throws Exception
	{
	    // Matching ignores case, so "get" or "Get" also selects URLGetter.
	    if (GET.equalsIgnoreCase(method))
	    {
	        return new URLGetter();
	    }
	    if (POST.equalsIgnoreCase(method))
	    {
	        return new URLPoster();
	    }
        if (PUT.equalsIgnoreCase(method))
        {
            return new URLPutter();
        }
        if (DELETE.equalsIgnoreCase(method))
        {
            return new URLDeleter();
        }
	    throw new BeanException("Method not supported '" + method + "'.", -7001, new String[]{method});
	}
	 
	protected URLHandler createSubmitter(String method, String session, String tracking)
	throws Exception
	{
	    URLHandler result = createSubmitHandler(method);
	    // Every handler sends the JSON UTF-8 content type, whatever the method.
	    result.setContentType(FS_CONTENTTYPE);
	    // Blank session or tracking values add no header at all.
	    if (session != null && session.trim().length() > 0)
	    {
	        result.addHeader(FS_KEY, session);
	    }
	    if (tracking != null && tracking.trim().length() > 0)
	    {
	        result.addHeader(FS_TRACK, tracking);
	    }
	    return result;
	}
	
	protected void setMethod(String method)
	{
		this.method = method;
	}

	public String getBasePath()
	{
		return basePath;
	}

	public String getBaseUrl()
	{
		return baseUrl;
	}

	public String getMethod()
	{
		return method;
	}
	
	public URLHandler getSubmitter()
	{
	    return submitter;
	}
	
	public void setBasePath(String basePath)
	{
		this.basePath = basePath;
	}

	public void setBaseUrl(String baseUrl) 
	{
		this.baseUrl = baseUrl;
	}

	public void setSession(String session)
	{
	    // Changes the already-built handler, so later submits carry this value.
	    getSubmitter().addHeader(FS_KEY, session);
	}
	
	public void setTracking(String tracking)
	{
	    getSubmitter().addHeader(FS_TRACK, tracking);
	}
	
	public String submit()
	throws Exception
	{
		// The cast picks the String overload, because a bare null would fit both submit(String)
		// and submit(BeanSchema).
		return submit((String) null);
	}
	
	public String submit(BeanSchema bean)
    throws Exception
    {
        return submit(getBasePath(), bean);
    }
    
	public String submit(String jsonData)
	throws Exception
	{
		return submit(getBasePath(), jsonData);
	}
	
	public String submit(String basePath, BeanSchema bean)
    throws Exception
    {
        // bean must be non-null, since its jsonData supplies the request text.
        return submit(basePath, bean.jsonData());
    }

	public String submit(String basePath, String jsonData)
	throws Exception
	{		 
		try
		{
		    // A missing base URL throws BeanException here, and the catch blocks below handle it
		    // like any other failure.
		    String curURL = composeUrl(basePath);
			return getSubmitter().submit(curURL, jsonData);
		}
		catch (URLException ex)
		{
			Trace.error(this, ex);
			// the error body may carry a JSON description of the failure
			JSONObject json = tryParse(ex.getMessage());
			if (json != null)
			{
				// head.errordesc wins over a top-level message: {"head":{"errordesc":"bad key"}}
				// gives a SubmitException reading "bad key".
				Object head = json.get("head");
				if (head instanceof JSONObject)
				{
					Object errordesc = ((JSONObject)head).get("errordesc");
					if (errordesc != null)
					{
						throw new SubmitException(errordesc.toString());
					}
				}
				Object message = json.get("message");
	            if (message != null)
	            {
	                throw new SubmitException(message.toString());
	            }
			}
			// The original URLException is rethrown when the body is not JSON or has neither
			// field.
			throw ex;
		}
		catch (Exception ex)
		{
			Trace.error(this, ex);
			// Every other failure is only logged, so callers must treat a null result as an error.
			return null;
		}
	}
	
}
