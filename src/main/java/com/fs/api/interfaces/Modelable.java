/*
 * Describes a model name and method name pair, set together through obtain.
 */
package com.fs.api.interfaces;

public interface Modelable
{
    public abstract String getMethod ();
    public abstract String getModel ();
    public abstract void obtain (String model,String method);
}
