/*
 * Sets the CORS reply headers on every response Jersey sends back, success or error, so browser
 * pages on any origin can call the API with its custom request headers.
 */
package com.fs.api.filter;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.core.MultivaluedMap;

/**
 * Adds the CORS headers to every reply, allowing the request headers that this API reads.
 */
public class CORSFilter implements ContainerResponseFilter {

	@Override
	public void filter( final ContainerRequestContext request , final ContainerResponseContext response ){
		MultivaluedMap< String , Object > headers = response.getHeaders();
		// putSingle replaces any value a resource already set, so each of these three headers
		// holds exactly the value given here.
		headers.putSingle( "Access-Control-Allow-Origin" , "*" );
		headers.putSingle( "Access-Control-Allow-Methods" , "GET, POST, PUT, DELETE, OPTIONS, HEAD" );
		headers.putSingle( "Access-Control-Allow-Headers" , "Content-Type, Fs-Key, Fs-Track, Fs-Site, API-Key, Microservice, Request-PlainText, Response-PlainText" );
	}


}
