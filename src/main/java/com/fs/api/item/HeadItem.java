/*
 * Builds the head of a reply and reads it back: the model and method names, an error flag with
 * code and description, and optional counts for completed rows, elapsed time and heap in use. The
 * compose methods change this state in place. toJSONObject writes it, and obtain(JSONObject) reads
 * the same keys back, so a head survives a round trip through JSON text. Timing needs startTime,
 * set at construction or by startTimer, to be read later by composeTiming.
 */
package com.fs.api.item;

import com.fasterxml.jackson.annotation.JsonValue;
import com.fs.api.interfaces.Headerable;
import com.fs.api.interfaces.Modelable;
import com.fs.bean.util.GlobalBean;
import com.fs.bean.util.LabelConfig;

import org.json.simple.JSONObject;

/**
 * The default Headerable: the head of a reply, written as its toJSONObject by Jackson and json-simple alike.
 */
public class HeadItem extends JSONItem implements Headerable {


	private String model = null;
	private String method = null;
	private boolean errorflag = false;
	private String errorcode = null;
	private String errordesc = null;
	/**
	 * Left null until set, so toJSONObject omits the key; elapsed and usage are optional in the
	 * same way.
	 */
	private Integer completed = null;
	private Long elapsed = null;
	private Long usage = null;
	private long startTime = System.currentTimeMillis();

	@Override
	public void composeComplete( int completed ){
		// Clearing first means a head that earlier held an error reports success once rows
		// complete.
		composeNoError();
		this.completed = completed;
	}

	@Override
	public void composeError( GlobalBean fsGlobal ){
		// The global bean is not consulted: this overload sets code "1" with a null description.
		composeError( "1" , null );
	}

	@Override
	public void composeError( String errorcode , String errordesc ){
		this.errorflag = true;
		this.errorcode = errorcode;
		this.errordesc = errordesc;
	}

	@Override
	public void composeError( Throwable exception , String errorcode , String errordesc ){
		// Example: errordesc "  " with exception message "broken" gives "broken". With a null
		// exception, the blank description is kept as given.
		boolean blank = ( errordesc == null || errordesc.trim().length() == 0 );
		composeError( errorcode , ( blank && exception != null ) ? exception.getMessage() : errordesc );
	}

	@Override
	public void composeErrorNotFound( LabelConfig fsLabel ){
		composeNotFound();
	}

	@Override
	public void composeNoError(){
		this.errorflag = false;
		this.errorcode = null;
		this.errordesc = null;
	}

	@Override
	public void composeNotFound(){
		composeError( "N" , "Not found" );
	}

	@Override
	public void composeTiming(){
		// Example: startTime 1000 and a current time of 1250 give elapsed 250 milliseconds.
		this.elapsed = System.currentTimeMillis() - this.startTime;
	}

	@Override
	public void composeUsage(){
		Runtime runtime = Runtime.getRuntime();
		// Heap bytes the JVM has in use, total minus free.
		this.usage = runtime.totalMemory() - runtime.freeMemory();
	}

	@Override
	public void obtain( final JSONObject json ){
		if( json == null ){
			return;
		}
		this.model = getString( json , "model" );
		this.method = getString( json , "method" );
		this.errorflag = getBoolean( json , "errorflag" );
		this.errorcode = getString( json , "errorcode" );
		this.errordesc = getString( json , "errordesc" );
		// Keys missing from the JSON stay null, so a head written again omits them just as its
		// source did.
		this.completed = json.containsKey( "completed" ) ? getInt( json , "completed" ) : null;
		this.elapsed = json.containsKey( "elapsed" ) ? getLong( json , "elapsed" ) : null;
		this.usage = json.containsKey( "usage" ) ? getLong( json , "usage" ) : null;
	}

	@Override
	public void obtain( final Modelable modelItem ){
		if( modelItem != null ){
			obtain( modelItem.getModel() , modelItem.getMethod() );
		}
	}

	@Override
	public void obtain( final String model , final String method ){
		this.model = model;
		this.method = method;
	}

	@Override
	public void startTimer(){
		this.startTime = System.currentTimeMillis();
	}

	@Override
	@JsonValue
	@SuppressWarnings( "unchecked" )
	public JSONObject toJSONObject(){
		JSONObject json = new JSONObject();
		json.put( "model" , this.model );
		json.put( "method" , this.method );
		json.put( "errorflag" , this.errorflag );
		json.put( "errorcode" , this.errorcode );
		json.put( "errordesc" , this.errordesc );
		if( this.completed != null ){
			json.put( "completed" , this.completed );
		}
		if( this.elapsed != null ){
			json.put( "elapsed" , this.elapsed );
		}
		if( this.usage != null ){
			json.put( "usage" , this.usage );
		}
		return json;
	}


}
