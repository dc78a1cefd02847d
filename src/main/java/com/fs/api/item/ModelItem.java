/*
 * Implements Modelable as a plain pair of model and method names, both empty strings until set.
 */
package com.fs.api.item;

import com.fs.api.interfaces.Modelable;

import java.io.Serializable;

public class ModelItem implements Modelable, Serializable {


	private String model = "";
	private String method = "";

	public ModelItem(){
	}

	public ModelItem( final String model , final String method ){
		obtain( model , method );
	}

	@Override
	public String getMethod(){
		return this.method;
	}

	@Override
	public String getModel(){
		return this.model;
	}

	@Override
	public void obtain( final String model , final String method ){
		this.model = model;
		this.method = method;
	}

	public void setMethod( String method ){
		this.method = method;
	}

	public void setModel( String model ){
		this.model = model;
	}

	@Override
	public String toString(){
		// Appends {model=...,method=...} to Object's default identity text, so the result is the
		// class name and hash followed by, for example, {model=Order,method=get}.
		StringBuilder buff = new StringBuilder( super.toString() );
		buff.append( "{" );
		buff.append( "model=" + model + "," );
		buff.append( "method=" + method );
		buff.append( "}" );
		return buff.toString();
	}


}
