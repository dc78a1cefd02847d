/*
 * Exposes a request's session, tracking and site values and whether it comes from a microservice.
 */
package com.fs.api.interfaces;

public interface Inspectable
{
    public String getSession ();
    public String getTracking ();
    public String getSite ();
    public boolean isMicroService ();
}
