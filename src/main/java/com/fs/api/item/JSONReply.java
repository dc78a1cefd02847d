/*
 * A JSON object with head and body entries that also keeps them as typed fields. The setters write
 * the field and the map entry together, so the two stay in step only when changes go through them.
 */
package com.fs.api.item;

import com.fs.api.APIException;
import com.fs.api.interfaces.Headerable;
import com.fs.api.util.APIModel;
import com.fs.dev.Console;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class JSONReply extends JSONObject {


	Headerable head = null;
	JSONObject body = null;

	/**
	 * A null head fails with RS0001; a null body is allowed and is stored as an explicit null
	 * entry.
	 */
	public JSONReply( final Headerable head , final JSONObject body ) throws Exception {
		if( head == null ){
			throw new APIException( "Reply header is undefined" , "RS0001" );
		}
		setHead( head );
		setBody( body );
	}

	/**
	 * Returns null for blank text and for any parse or cast failure, after printing it; the body
	 * must be a JSON object or absent.
	 */
	@SuppressWarnings( { "unchecked" } )
	public static JSONReply parse( final String jsonText ){
		JSONReply reply = null;
		JSONObject head = null;
		JSONObject body = null;
		if( jsonText != null && jsonText.trim().length() > 0 ){

			try {

				JSONParser parser = new JSONParser();
				JSONObject json = (JSONObject) parser.parse( jsonText );
				head = (JSONObject) json.get( "head" );
				body = (JSONObject) json.get( "body" );
				Headerable header = APIModel.getDefaultHeaderable();
				header.obtain( head );
				reply = new JSONReply( header , body );

			}
			catch( Exception ex ){
				Console.out.println( ex );
			}
		}
		return reply;
	}

	public JSONObject body(){
		return this.body;
	}

	public Headerable head(){
		return this.head;
	}

	@SuppressWarnings( { "unchecked" } )
	public void setBody( JSONObject body ){
		this.body = body;
		put( "body" , this.body );
	}

	@SuppressWarnings( { "unchecked" } )
	public void setHead( Headerable head ){
		this.head = head;
		put( "head" , this.head );
	}


}
