package com.fs.bean.json;

/**
 * <b>Class</b>: SubmitException <br/>
 * <b>Description</b>: Class for submit exception <br/>
*/
public class SubmitException extends Exception
{
    /**
     * Carries only the server's error text, without a code or cause.
     */
    public SubmitException(String message)
    {
        super(message);
    }

}
