/*
 * Holds the caller identity resolved from headers or a token (session, tracking and site) plus a
 * micro-service flag, and exposes it through Inspectable. Each shorter constructor delegates to
 * the four-argument one, using null for an omitted site and false for an omitted flag.
 */
package com.fs.api.item;

import com.fs.api.interfaces.Inspectable;
import com.fs.interfaces.RelatableInterface;

import java.io.Serializable;

public class BaseInfo implements Inspectable , RelatableInterface , Serializable {


	private String session;
	private String tracking;
	private String site;
	private boolean micro = false;

	public BaseInfo(){
	}

	public BaseInfo( final String session , final String tracking ){
		this( session , tracking , false );
	}

	public BaseInfo( final String session , final String tracking , final boolean microService ){
		this( session , tracking , null , microService );
	}

	public BaseInfo( final String session , final String tracking , final String site ){
		this( session , tracking , site , false );
	}

	public BaseInfo( final String session , final String tracking , final String site , final boolean microService ){
		setSession( session );
		setTracking( tracking );
		setSite( site );
		setMicroService( microService );
	}

	/**
	 * Uses the runtime simple class name, so a subclass reports its own name.
	 */
	public String getName(){
		return this.getClass().getSimpleName();
	}

	/**
	 * The tracking value serves as the relatable key.
	 */
	public String getRelatable(){
		return this.tracking;
	}

	@Override
	public String getSession(){
		return this.session;
	}

	@Override
	public String getSite(){
		return this.site;
	}

	@Override
	public String getTracking(){
		return this.tracking;
	}

	@Override
	public boolean isMicroService(){
		return this.micro;
	}

	public void setMicroService( boolean microService ){
		this.micro = microService;
	}

	public void setSession( String session ){
		this.session = session;
	}

	public void setSite( String site ){
		this.site = site;
	}

	public void setTracking( String tracking ){
		this.tracking = tracking;
	}


}
