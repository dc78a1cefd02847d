/*
 * Declares the operations a reply header supports: taking its source through the obtain overloads,
 * timing with startTimer and composeTiming, recording an outcome through the compose methods, and
 * rendering itself as JSON with toJSONObject.
 */
package com.fs.api.interfaces;

import com.fs.bean.util.GlobalBean;
import com.fs.bean.util.LabelConfig;

import org.json.simple.JSONObject;

public interface Headerable
{
	public abstract void composeComplete(int completed);
	public abstract void composeError(GlobalBean fsGlobal);
	public abstract void composeError(String errorcode, String errordesc);
	public abstract void composeError(Throwable exception, String errorcode, String errordesc);
	public abstract void composeErrorNotFound(LabelConfig fsLabel);
	public abstract void composeNoError();
	public abstract void composeNotFound();
	public abstract void composeTiming();
	public abstract void composeUsage();
	public abstract void obtain(JSONObject json);
	public abstract void obtain(Modelable modelItem);
	public abstract void obtain(String model,String method);
	public abstract void startTimer();
	/**
	 * Renders with org.json.simple, not the minidev JSONObject that BaseAPI builds.
	 */
	public JSONObject toJSONObject();
}
