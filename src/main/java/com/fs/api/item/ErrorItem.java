/*
 * Holds the fields of an error reply's body. These are when and where the failure happened (date,
 * time, timestamp, path, method, caller address) and the request's session and tracking values.
 * The throwable has only a setter, and the error's class name and message are kept as plain
 * strings.
 */
package com.fs.api.item;

import java.io.Serializable;

/**
 * The body of an error reply; the throwable is kept but not written.
 */
public class ErrorItem implements Serializable {


	private String date;
	private String time;
	private long timestamp;
	/**
	 * transient keeps the throwable out of Java serialization, and with no getter it is no bean
	 * property, so a JSON body written from the getters carries only its message and class name.
	 */
	private transient Throwable throwable;
	private String errorClass;
	private String message;
	private String path;
	private String method;
	private String session;
	private String tracking;
	private String address;

	public String getAddress(){
		return this.address;
	}

	public String getDate(){
		return this.date;
	}

	public String getErrorClass(){
		return this.errorClass;
	}

	public String getMessage(){
		return this.message;
	}

	public String getMethod(){
		return this.method;
	}

	public String getPath(){
		return this.path;
	}

	public String getSession(){
		return this.session;
	}

	public String getTime(){
		return this.time;
	}

	public long getTimestamp(){
		return this.timestamp;
	}

	public String getTracking(){
		return this.tracking;
	}

	public void setAddress( String address ){
		this.address = address;
	}

	public void setDate( String date ){
		this.date = date;
	}

	public void setErrorClass( String errorClass ){
		this.errorClass = errorClass;
	}

	public void setMessage( String message ){
		this.message = message;
	}

	public void setMethod( String method ){
		this.method = method;
	}

	public void setPath( String path ){
		this.path = path;
	}

	public void setSession( String session ){
		this.session = session;
	}

	public void setThrowable( Throwable throwable ){
		this.throwable = throwable;
	}

	public void setTime( String time ){
		this.time = time;
	}

	public void setTimestamp( long timestamp ){
		this.timestamp = timestamp;
	}

	public void setTracking( String tracking ){
		this.tracking = tracking;
	}


}
