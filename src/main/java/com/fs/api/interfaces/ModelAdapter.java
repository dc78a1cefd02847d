/*
 * Gives a Modelable with no state: both getters return null and obtain discards its arguments, so
 * callers must accept a null model and method.
 */
package com.fs.api.interfaces;

public class ModelAdapter implements Modelable
{
    /*
     * Constructor
     */
    public ModelAdapter ()
    {
        // do nothing
    }
    @Override
    public String getMethod ()
    {
        return null;
    }
    @Override
    public String getModel ()
    {
        return null;
    }
    @Override
    public void obtain (String model,String method)
    {
        // intend to do nothing
    }
}
