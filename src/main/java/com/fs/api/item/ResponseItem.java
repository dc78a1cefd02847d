/*
 * Generic reply envelope that pairs a Headerable head with a typed body and serializes itself with
 * Jackson. The static create, error and notfound factories build an instance from a Modelable or
 * from model and method names, then have the head compose an error or not-found status; the body
 * may be null. head() and body() are aliases of the bean getters.
 */
package com.fs.api.item;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fs.api.interfaces.Headerable;
import com.fs.api.interfaces.Modelable;
import com.fs.api.util.APIModel;

import java.io.Serializable;

public class ResponseItem<T> implements Serializable {


	/**
	 * Each instance starts with a fresh default header, so the no-argument and body-only
	 * constructors still have a head, just without model details.
	 */
	private Headerable head = APIModel.getDefaultHeaderable();
	private T body = null;

	public ResponseItem() {
	}

	public ResponseItem( final Modelable modelItem , final T body ) {
		obtain( modelItem );
		this.body = body;
	}

	/**
	 * Replaces the initial header with another default one and fills it from the names directly
	 * rather than from a Modelable.
	 */
	public ResponseItem( final String model , final String method , final T body ) {
		head = APIModel.getDefaultHeaderable();
		head.obtain( model , method );
		this.body = body;
	}

	public ResponseItem( final T body ) {
		this.body = body;
	}

	public static < T > ResponseItem< T > create( final Modelable modelItem , final T body ){
		return new ResponseItem< T >( modelItem , body );
	}

	public static < T > ResponseItem< T > create( final String model , final String method , final T body ) {
		return new ResponseItem< T >( model , method , body );
	}

	/**
	 * The body is null; the head first takes the model, then composeError adds the code and
	 * description.
	 */
	public static < T > ResponseItem< T > error( final Modelable modelItem , final String errorcode , final String errordesc ) {
		ResponseItem< T > response = create( modelItem , null );
		response.head().composeError( errorcode , errordesc );
		return response;
	}

	public static < T > ResponseItem< T > error( final Modelable modelItem , final String errorcode , final String errordesc , final T body ){
		ResponseItem< T > response = create( modelItem , body );
		response.head().composeError( errorcode , errordesc );
		return response;
	}

	public static < T > ResponseItem< T > error( final String model , final String method , final String errorcode , final String errordesc ) {
		ResponseItem< T > response = create( model , method , null );
		response.head().composeError( errorcode , errordesc );
		return response;
	}

	public static < T > ResponseItem< T > error( final String model , final String method , final String errorcode , final String errordesc , final T body ) {
		ResponseItem< T > response = create( model , method , body );
		response.head().composeError( errorcode , errordesc );
		return response;
	}

	/**
	 * Passes the throwable to the head along with the code and description.
	 */
	public static < T > ResponseItem< T > error( final String model , final String method , final Throwable exception , final String errorcode , final String errordesc , final T body ) {
		ResponseItem< T > response = create( model , method , body );
		response.head().composeError( exception , errorcode , errordesc );
		return response;
	}

	public static < T > ResponseItem< T > notfound( final Modelable modelItem ){
		ResponseItem< T > response = create( modelItem , null );
		response.head().composeNotFound();
		return response;
	}

	public static < T > ResponseItem< T > notfound( final String model , final String method ) {
		ResponseItem< T > response = create( model , method , null );
		response.head().composeNotFound();
		return response;
	}

	public T body(){
		return getBody();
	}

	public T getBody() {
		return body;
	}

	public Headerable getHead() {
		return head;
	}

	public Headerable head(){
		return getHead();
	}

	public void obtain( final Modelable modelItem ){
		getHead().obtain( modelItem );
	}

	public void setBody( T body ) {
		this.body = body;
	}

	public void setHead( Headerable head ) {
		this.head = head;
	}

	/**
	 * A new ObjectMapper reads getHead and getBody as the properties; head() and body() are not
	 * bean getters and add nothing.
	 */
	public String toJSONString() throws Exception {
		ObjectMapper objectMapper = new ObjectMapper();
		return objectMapper.writeValueAsString( this );
	}

	/**
	 * Falls back to Object's identity text if serialization throws.
	 */
	@Override
	public String toString(){
		try {
			return toJSONString();
		}
		catch( Exception ex ){
			return super.toString();
		}
	}


}
