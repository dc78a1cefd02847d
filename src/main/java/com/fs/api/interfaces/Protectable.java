/*
 * Declares two-way text encryption configured by key size, salt key and secret key; BaseAPI calls
 * encrypt on error replies.
 */
package com.fs.api.interfaces;

public interface Protectable
{
    public String decrypt (String encrypt) throws Exception;
    public String encrypt (String raw) throws Exception;
    public void setKeySize (int keysize);
    public void setSaltKey (String saltkey);
    public void setSecretKey (String secretkey);
}
