/*
 * Checks JSON input against a required-field template, wraps a string in a signed JWT claim and
 * reads it back, escapes parameter text, and posts data to a URL. The JWT key is read from
 * GlobalVariable once, when the class loads, so it must be set before then, and later changes are
 * not seen. encodeJWT and decodeJWT both use HMAC256 with that key and the "message" claim, so a
 * token decodes only where the same key is loaded.
 */
package com.fs.api.util;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTVerifier;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.interfaces.DecodedJWT;
import com.fs.bean.util.BeanUtility;
import com.fs.bean.util.GlobalVariable;
import com.fs.dev.Console;
import com.fs.dev.util.URLPoster;

import java.util.Iterator;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class SpringBootUtility {
	/**
	 * If JWT_KEY is not set, this is null and Algorithm.HMAC256 throws; encodeJWT and decodeJWT
	 * catch that and return "".
	 */
	private static String JWT_KEY = (String)GlobalVariable.getVariable("JWT_KEY");

	
	
	/**
	 * Returns the first missing field name, or "" when every required field is present. Nested and
	 * array checks return only the inner key, not its parent path; a missing object or array is its own key.
	 */
	public static String checkRequireField(JSONObject inputObj,JSONObject configObj) throws Exception {
		String missingField="";
		for (Iterator iterator = configObj.keySet().iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			Object configVal = configObj.get(key);
			
			if(configVal instanceof String) {
				// A key that is present but holds "" counts as missing. Example: config
				// {"lang":"Y"} with input {"lang":""} returns "lang". Because JSONObject is a
				// HashMap, the "first" missing key follows hash order, not the order in the text.
				if("Y".equals(configObj.get(key)) && (inputObj.get(key)==null || "".equals(inputObj.get(key)))) {
					missingField=key;
					break;
				}
			}else if(configVal instanceof JSONObject) {
				// If the input has no object under this key, the key itself is missing.
				JSONObject input = (JSONObject)inputObj.get(key);
				JSONObject config = (JSONObject)configObj.get(key);
				// An inner result of "" lets the outer loop go on to the next key.
				missingField = (input==null) ? key : checkRequireField(input,config);
				if(!"".equals(missingField)) {
					break;
				}
			}else if(configVal instanceof JSONArray) {
				JSONArray inputArr = (JSONArray)inputObj.get(key);
				// An empty array is reported the same way as an absent one.
				if(inputArr==null || inputArr.size()==0){
					missingField=key;
					break;
				}else {
					for (int i = 0; i < inputArr.size(); i++) {
						JSONObject input = (JSONObject)inputArr.get(i);
						JSONArray configArr = (JSONArray)configObj.get(key);
						// Every input element is checked against the first config object. Elements
						// must be JSON objects, or the cast throws ClassCastException.
						JSONObject config = (JSONObject)configArr.get(0);//first object config only
						if(configObj.get(key) != null){
							missingField = checkRequireField(input,config);
						}
						if(!"".equals(missingField)) {
							return missingField;
						}
					}
				}
			}
		}
		return missingField;
	}

    /**
     * Any failure, such as a bad signature, a malformed token or a null key, is printed and gives
     * "", so callers cannot tell a failure from an empty message.
     */
    public static String decodeJWT (String token) {
        
        String data = "";
        try {
            Algorithm algorithm = Algorithm.HMAC256(JWT_KEY);
            JWTVerifier verifier = JWT.require(algorithm).build();
            DecodedJWT jwt = verifier.verify(token);
            data = jwt.getClaim("message").asString();
        } catch (Exception ex) {
            Console.out.println(ex);
        }
        return data;

    }

    /**
     * The token has no issued-at or expiry claim, so it never expires by time. A signing failure
     * gives "".
     */
    public static String encodeJWT (String data) {

        String token = "";
        try {
            Algorithm algorithm = Algorithm.HMAC256(JWT_KEY);
             token = JWT.create()
                    .withClaim("message", data)
                    .sign(algorithm);
        } catch (Exception ex) {
            Console.out.println(ex);
        }
        return token;

    }
    
	/**
	 * Escaping is on by default.
	 */
	public static String encodeParam(String param) {
		return encodeParam(param,true);
	}

	/**
	 * With preservflag false the param is returned unchanged.
	 */
	public static String encodeParam(String param, boolean preservflag) {
		if(param == null) {
			return null;
		}else if(preservflag) {
			return BeanUtility.preserveXML(param);
		}
		return param;
	}

    /**
     * A new URLPoster is made for each call, and its exceptions go to the caller.
     */
    public static String postURL(String url, String data) throws Exception {
        URLPoster poster = new URLPoster();
        return poster.post(url, data);
    }
}
