/*
 * Maps every Exception that reaches Jersey to a response by passing it to
 * BaseAPI.responseException, so such errors come back with status 500.
 */
package com.fs.api;

import com.fs.api.item.BaseAPI;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

public class APIExceptionMapper implements ExceptionMapper<Exception>
{
    /*
     * Constructor 
     */
    public APIExceptionMapper ()
    {
        // do nothing
    }
    @Override
    public Response toResponse (final Exception exception)
    {
        // pass to base control (BaseAPI)
        return BaseAPI.responseException(exception);
    }
}
