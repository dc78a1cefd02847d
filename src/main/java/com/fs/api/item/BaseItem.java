/*
 * Adds logging helpers and empty data operations to the request controls. Each log call wraps the
 * text or exception in a LogRelay tagged with the level and the runtime class's simple name.
 * Session and tracking come either from a supplied Inspectable or from the current values that
 * validateToken stores. collect, delete, insert, retrieve and update return null unless a subclass
 * overrides them.
 */
package com.fs.api.item;

import com.fs.api.interfaces.Inspectable;
import com.fs.api.log.LogRelay;
import com.fs.bean.misc.Trace;

import javax.servlet.http.HttpServletRequest;

import org.json.simple.JSONObject;

public class BaseItem extends BaseControl {


	public JSONObject collect( final HttpServletRequest request , final String data ) throws Exception {
		return null;
	}

	public void debug( final Inspectable info , final String text ){
		Trace.debug( new LogRelay( info , LOG_DEBUG , this.getClass().getSimpleName() , text ) );
	}

	public void debug( final String text ){
		// Uses getCurrentSession and getCurrentTracking, which stay null until validate has run on
		// this instance.
		Trace.debug( new LogRelay( getCurrentSession() , getCurrentTracking() , LOG_DEBUG , this.getClass().getSimpleName() , text ) );
	}

	public JSONObject delete( final HttpServletRequest request , final String data ) throws Exception {
		return null;
	}

	public void error( final Inspectable info , final String text ){
		Trace.error( new LogRelay( info , LOG_ERROR , this.getClass().getSimpleName() , text ) );
	}

	/**
	 * Passes the throwable itself to the relay rather than a text message.
	 */
	public void error( final Inspectable info , final Throwable exception ){
		Trace.error( new LogRelay( info , LOG_ERROR , this.getClass().getSimpleName() , exception ) );
	}

	public void error( final String text ){
		Trace.error( new LogRelay( getCurrentSession() , getCurrentTracking() , LOG_ERROR , this.getClass().getSimpleName() , text ) );
	}

	public void error( final Throwable exception ){
		Trace.error( new LogRelay( getCurrentSession() , getCurrentTracking() , LOG_ERROR , this.getClass().getSimpleName() , exception ) );
	}

	public void info( final Inspectable info , final String text ){
		Trace.info( new LogRelay( info , LOG_INFO , this.getClass().getSimpleName() , text ) );
	}

	public void info( final String text ){
		Trace.info( new LogRelay( getCurrentSession() , getCurrentTracking() , LOG_INFO , this.getClass().getSimpleName() , text ) );
	}

	public JSONObject insert( final HttpServletRequest request , final String data ) throws Exception {
		return null;
	}

	public JSONObject retrieve( final HttpServletRequest request , final String data ) throws Exception {
		return null;
	}

	public JSONObject update( final HttpServletRequest request , final String data ) throws Exception {
		return null;
	}

	public void warning( final Inspectable info , final String text ){
		Trace.warning( new LogRelay( info , LOG_WARN , this.getClass().getSimpleName() , text ) );
	}

	public void warning( final String text ){
		Trace.warning( new LogRelay( getCurrentSession() , getCurrentTracking() , LOG_WARN , this.getClass().getSimpleName() , text ) );
	}


}
