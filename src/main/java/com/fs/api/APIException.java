package com.fs.api;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

@SuppressWarnings("serial")
public class APIException extends WebApplicationException
{
    // request parameters.
    private final String message;
    private final String code;
    /**
     * Optional request; when set, BaseAPI.buildError falls back to it to fill path, method and
     * headers if no request was passed in.
     */
    private final HttpServletRequest request;
    /**
     * ctor
     * @param message
     */
    public APIException (final String message)
    {
        this(message,null,null);
    }
    /**
     * ctor
     * @param message
     * @param request
     */
    public APIException (final String message, final HttpServletRequest request)
    {
        this(message,null,request);
    }
    /**
     * ctor
     * @param message
     * @param code
     */
    public APIException (final String message, final String code)
    {
        this(message, code, null);
    }
    /**
     * ctor
     * @param message
     * @param code
     * @param request
     */
    public APIException (final String message, final String code, final HttpServletRequest request)
    {
        // Every APIException carries status 500 whatever the message or code; callers needing
        // another status must build the response themselves.
        super(Response.Status.INTERNAL_SERVER_ERROR);
        this.message = message;
        this.code = code;
        this.request = request;
    }
    /**
     * Get code parameter.
     * @return
     */
    public String getCode ()
    {
        return this.code;
    }
    /**
     * Get message parameter.
     */
    @Override
    public String getMessage()
    {
        // Overrides the superclass message with the one given here, which may be null.
        return this.message;
    }
    /**
     * Get request parameter.
     * @return
     */
    public HttpServletRequest getRequest()
    {
        return this.request;
    }
}
