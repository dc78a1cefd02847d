/*
 * Serves as the common base for API controllers, turning exceptions into HTTP 500 responses that
 * carry an error body. handleException builds a ResponseItem through buildResponse and buildError,
 * then picks its encoding through the overridable hooks isMicroService, isResponsePlainText and
 * getProtector, which here give false, false and null so the base sends the plain item.
 * responseException gives the exception mapper a static entry point by creating a BaseControl
 * instance. createError offers a separate head-and-body JSON shape using the default Headerable.
 * The class holds no fields, so instances share no state.
 */
package com.fs.api.item;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fs.api.APIException;
import com.fs.api.interfaces.Headerable;
import com.fs.api.interfaces.Protectable;
import com.fs.api.util.APIModel;
import com.fs.api.util.APIUtil;
import com.fs.api.util.SpringBootUtility;
import com.fs.bean.misc.Trace;
import com.fs.interfaces.VersionInterface;

import java.lang.reflect.Method;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Response;

import net.minidev.json.JSONObject;

/*
 * 
 * 本類別為所有 Controller 的父類別,
 * 提供所有 Controller 共用的函數
 * 
 * @version $Revision: FS-20200617-095000 $
 */
public abstract class BaseAPI implements VersionInterface
{
    /*
     * http header
     */
    public static final String FS_KEY = "Fs-Key";
    /**
     * Fs-Track is copied into the error's tracking field by buildError, as Fs-Key is into its
     * session; Fs-Site and API-Key are not read in this class.
     */
    public static final String FS_TRACK = "Fs-Track";
    public static final String FS_SITE = "Fs-Site";
    public static final String API_KEY = "API-Key";
    // plain user input
    public static final String FS_REQUEST_PLAIN_TEXT = "Request-PlainText";    
    // plain user output
    public static final String FS_RESPONSE_PLAIN_TEXT = "Response-PlainText";    
    // microservice
    public static final String FS_MICROSERVICE = "Microservice";
    /*
     * log
     */
    public static final String LOG_DEBUG = "DEBUG";
    public static final String LOG_ERROR = "ERROR";
    public static final String LOG_INFO = "INFO";
    public static final String LOG_WARN = "WARN";
    /**
     * Get Method by Class and default.
     * @param clazz
     * @param defaultMethod
     * @return method name
     */
    public static String getCurrentMethod (Class clazz, String defaultMethod)
    {
    	// Gives the name of the method that lexically encloses clazz, which exists only for local
    	// or anonymous classes; for example new Object(){}.getClass() created inside a method
    	// named list gives "list", while a top-level class or a null class gives defaultMethod.
    	try
    	{
            if (clazz == null)
            {
                return defaultMethod;
            }
            Method method = clazz.getEnclosingMethod();
            if (method == null)
            {
                return defaultMethod;
            }
            return method.getName();
    	}
    	catch (Exception e)
    	{
    		// Any reflection failure, such as a SecurityException, also falls back to
    		// defaultMethod.
    		return defaultMethod;
    	}
    }
    /**
     * Get response from exception
     * @param exception
     */
    public static final Response responseException (final Throwable exception)
    {
        // A static call has no controller, so a new BaseControl handles the exception and any
        // hooks it overrides decide the encoding; the request passed on is null, so request
        // details can come only from an APIException.
        final BaseAPI base = new BaseControl();
        return base.handleException(exception,null,"error");
    }
    /*
     * Attributes
     */
    // No Attributes
    /*
     * Constructor 
     */
    // No Constructor
    /*
     * build Error
     */
    protected ErrorItem buildError (final HttpServletRequest request, final String message)
    {
        // error
        return buildError(request,null,message);
    }
    /*
     * build Error
     */
    protected ErrorItem buildError (final HttpServletRequest request, final Throwable exception)
    {
        // error
        return buildError(request,exception,exception.getMessage());
    }
    /*
     * build Error
     */
    protected ErrorItem buildError (HttpServletRequest request, final Throwable exception, final String message)
    {
        // time
        Date now = new Date();
        // error
        ErrorItem error = new ErrorItem();
        // Date, time and timestamp all come from one Date object, so they describe the same
        // instant.
        error.setDate(APIUtil.formatDate(now));
        error.setTime(APIUtil.formatTime(now));
        error.setTimestamp(now.getTime());
        error.setThrowable(exception);
        // Records the runtime subclass, for example BaseControl when reached through
        // responseException, not BaseAPI itself.
        error.setErrorClass(this.getClass().getName());
        error.setMessage(message);
        // check request
        if ((request == null) && (exception instanceof APIException))
        {
            // When the caller passed no request, an APIException's own request is used, which is
            // how errors from responseException can still carry path and headers.
            request = ((APIException)exception).getRequest();
        }
        // request info
        if (request != null)
        {
            // Without any request these path, method, header and address fields stay unset.
            error.setPath(request.getRequestURI());
            error.setMethod(request.getMethod());
            error.setSession(request.getHeader(FS_KEY));
            error.setTracking(request.getHeader(FS_TRACK));
            error.setAddress(request.getRemoteAddr());
        }
        return error;
    }
    /*
     * build Response
     */
    protected ResponseItem<ErrorItem> buildResponse (final HttpServletRequest request, Throwable exception,final String message, final String method)
    {
        // response
        return ResponseItem.error (this.getClass().getSimpleName(),method,exception,"1",message,buildError(request,exception,message));
    }
    /*
     * log
     */
    protected void log (final HttpServletRequest request)
    {
        // remote address
        if (request == null)
        {
            // A null request logs nothing.
            return;
        }
        // Writes one info trace with the client address, host, HTTP method and request URI.
        Trace.info(this,"invoke " + this.getClass().getName() + " : " + request.getRemoteAddr() + "/" + request.getRemoteHost() + " : " + request.getMethod() + " -> " + request.getRequestURI());
    }
    /**
     * create error item
     * @param exception
     * @param request
     * @param method
     * @return
     */
    public final JSONObject createError (Throwable exception, HttpServletRequest request, String method)
    {
        // Head
        Headerable head = APIModel.getDefaultHeaderable();
        // A null method is recorded as "error".
        head.obtain(this.getClass().getSimpleName(),(method == null) ? "error": method);
        // Error code "1" matches the code buildResponse passes to ResponseItem.error.
        head.composeError(exception,"1","");
        // Body
        ErrorItem errorItem = this.buildError(request,exception,exception.getMessage());
        // All
        JSONObject reply = new JSONObject();
        // The head goes in as the Headerable object itself, next to the ErrorItem body, under the
        // keys head and body.
        reply.put("head",head);
        reply.put("body",errorItem);
        return reply;
    }
    /*
     * fetch version
     */
    @Override
    public String fetchVersion()
    {
        // Reports only this class's revision tag, with nothing inherited.
        return new StringBuilder().append(BaseAPI.class).append("=$Revision: FS-20200617-095000 $\n").toString();
    }
    /*
     * get protector
     * allow sub-class override this method.
     */
    public Protectable getProtector (HttpServletRequest request)
    {
        // use no protector
        return null;
    }
    /*
     * handle Exception
     */
    public final Response handleException (final Throwable exception, final HttpServletRequest request)
    {
        // Uses "error" as the method name recorded in the response.
        return this.handleException(exception,request,"error");
    }
    /*
     * handle Exception
     */
    public final Response handleException (final Throwable exception, final HttpServletRequest request, final String method)
    {
        // response
        ResponseItem reply = this.buildResponse(request, exception, exception.getMessage(), method);
        // microservice ?
        if (this.isMicroService(request))
        {
            // response jwt encode json
            try
            {
                // Microservice callers get the item serialized to JSON by Jackson and wrapped by
                // SpringBootUtility.encodeJWT; if serializing or encoding throws, the error is
                // traced and the protector and plain paths below are tried instead.
                ObjectMapper objectMapper = new ObjectMapper();
                String objectValue = objectMapper.writeValueAsString(reply);
                return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(SpringBootUtility.encodeJWT(objectValue)).build();
            }
            catch (Exception ex)
            {
                Trace.error(this,ex);
            }
        }
        // protector
        if (!this.isResponsePlainText(request))
        {
            // Unless the request asks for a plain-text response, a protector from getProtector
            // encrypts the JSON text of the item; with the base null protector this step is
            // skipped.
            Protectable protect = this.getProtector(request);
            if (protect != null)
            {
                try
                {
                    String replyData = protect.encrypt(reply.toJSONString());
                    return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(replyData).build();
                }
                catch (Exception encX)
                {
                    // An encryption failure is traced and falls through to the plain reply, so
                    // every path still answers with status 500.
                    Trace.error(this,encX);
                }
            }
        }
        // normal reply
        return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(reply).build();
    }
    /*
     * isMicroService
     */
    public boolean isMicroService (final HttpServletRequest request)
    {
        // Default is false; a subclass overrides this to enable the JWT path in handleException.
        return false;
    }
    /*
     * isRequestPlainText
     */
    public boolean isRequestPlainText (final HttpServletRequest request)
    {
        // Default is false; handleException does not consult it.
        return false;
    }
    /*
     * isResponsePlainText
     */
    public boolean isResponsePlainText (final HttpServletRequest request)
    {
        // Default is false, which lets a non-null protector encrypt the error reply.
        return false;
    }
}
