/*
 * Base for objects that read themselves from JSON text and write themselves back. obtain(String)
 * parses the text and hands a top-level object or array to the matching obtain overload, both
 * empty here; a scalar result is ignored. toString returns toJSONString, which serializes whatever
 * toJSONObject builds, an empty object by default. The static tryParse helpers and typed getters
 * turn field values into numbers and booleans, printing any parse error and falling back instead
 * of throwing.
 */
package com.fs.api.item;

import com.fs.bean.util.BeanUtility;
import com.fs.dev.Console;

import java.io.Serializable;
import java.math.BigDecimal;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class JSONItem implements Serializable {


	/**
	 * True only for the text true, in any case; any other text, blank or null gives false.
	 */
	public static boolean tryParseBoolean( final String value ){
		if( value != null && value.trim().length() > 0 ){
			try {
				return Boolean.parseBoolean( value );
			}
			catch( Exception ex ){
				Console.out.println( ex );
			}
		}
		return Boolean.FALSE;
	}

	public static BigDecimal tryParseDecimal( final String value ){
		if( value != null && value.trim().length() > 0 ){
			try {
				return BeanUtility.parseDecimal( value );
			}
			catch( Exception ex ){
				Console.out.println( ex );
				return null;
			}
		}
		return null;
	}

	/**
	 * Blank input, or any exception from BeanUtility.parseInt, gives -1.
	 */
	public static int tryParseInt( final String value ){
		if( value != null && value.trim().length() > 0 ){
			try {
				return BeanUtility.parseInt( value );
			}
			catch( Exception ex ){
				Console.out.println( ex );
				return - 1;
			}
		}
		return - 1;
	}

	/**
	 * Trims before parsing, so " 42 " gives 42, while text such as 4.2 fails and gives -1.
	 */
	public static long tryParseLong( final String value ){
		if( value != null && value.trim().length() > 0 ){
			try {
				return Long.parseLong( value.trim() );
			}
			catch( Exception ex ){
				Console.out.println( ex );
				return - 1;
			}
		}
		return - 1;
	}

	/**
	 * Uses the value's toString, so a number the parser read as the Long 7 reaches the typed
	 * getters as the text 7; a missing field or JSON null gives null.
	 */
	protected String getJSON( final JSONObject json , final String fieldName ){
		Object result = json.get( fieldName );
		return ( result != null ? result.toString() : null );
	}

	public BigDecimal getBigDecimal( final JSONObject json , final String fieldName ){
		return tryParseDecimal( getJSON( json , fieldName ) );
	}

	public boolean getBoolean( final JSONObject json , final String fieldName ){
		return tryParseBoolean( getJSON( json , fieldName ) );
	}

	public int getInt( final JSONObject json , final String fieldName ){
		return tryParseInt( getJSON( json , fieldName ) );
	}

	public long getLong( final JSONObject json , final String fieldName ){
		return tryParseLong( getJSON( json , fieldName ) );
	}

	public String getString( final JSONObject json , final String fieldName ){
		return getJSON( json , fieldName );
	}

	public void obtain( final JSONArray json ){

	}

	public void obtain( final JSONObject json ){

	}

	public void obtain( final String jsonString ) throws Exception {
		if( jsonString != null && jsonString.trim().length() > 0 ){
			JSONParser parser = new JSONParser();
			Object jsonObject = parser.parse( jsonString );
			if( jsonObject != null ){
				if( jsonObject instanceof JSONObject ){
					obtain( (JSONObject) jsonObject );
				}
				else if( jsonObject instanceof JSONArray ){
					obtain( (JSONArray) jsonObject );
				}
			}
		}
	}

	@SuppressWarnings( "unchecked" )
	public JSONObject toJSONObject(){
		return new JSONObject();
	}

	public String toJSONString(){
		return toJSONObject().toJSONString();
	}

	@Override
	public String toString(){
		return toJSONString();
	}


}
