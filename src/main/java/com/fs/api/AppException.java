package com.fs.api;

@SuppressWarnings("serial")
public class AppException extends java.lang.Exception
{
    // Request parameters
    public final String state;
    /**
     * Plain int status with no range check; any value given is kept as is.
     */
    public final int statusCode;
    /**
     * ctor
     * @param message
     */
    public AppException (final String message)
    {
        this(message,null);
    }
    /**
     * ctor
     * @param message
     * @param state
     */
    public AppException (final String message,final String state)
    {
        // With no status given, the status code defaults to 500.
        this(message,state,500);
    }
    /**
     * ctor
     * @param message
     * @param state
     * @param statusCode
     */
    public AppException (final String message,final String state,final int statusCode)
    {
        super(message);
        this.state = state;
        this.statusCode = statusCode;
    }
    /**
     * Get state parameter.
     */
    public String getState ()
    {
        return this.state;
    }
    /**
     * Get statusCode parameter.
     */
    public int getStatusCode ()
    {
        return this.statusCode;
    }
}
