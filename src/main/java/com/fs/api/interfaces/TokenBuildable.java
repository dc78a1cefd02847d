/*
 * Turns TokenKeyable claims into a token string and verifies a token back into claims using a
 * secret key.
 */
package com.fs.api.interfaces;

public interface TokenBuildable
{
    public String createToken (TokenKeyable keyable) throws Exception;
    public void setSecretKey (String secretkey);
    public TokenKeyable verifyToken (String token) throws Exception;
}
