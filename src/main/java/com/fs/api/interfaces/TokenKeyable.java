package com.fs.api.interfaces;

import java.util.Date;

public interface TokenKeyable
{
    /**
     * Claims carried by a token; hasInfo tells whether keyid, userid and site are all set.
     */
    public Date getExpiredAt ();
    public Date getIssuedAt ();
    public String getKeyid ();
    public String getSite ();
    public String getUserid ();
    public String getType ();
    public String getInfo ();
    public boolean hasInfo ();
}
