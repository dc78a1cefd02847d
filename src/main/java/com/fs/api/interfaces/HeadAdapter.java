/*
 * Provides a do-nothing Headerable built on JSONItem, so a subclass overrides only the head steps
 * it needs; every compose, obtain and timer call is ignored here.
 */
package com.fs.api.interfaces;

import com.fs.api.item.JSONItem;
import com.fs.bean.util.GlobalBean;
import com.fs.bean.util.LabelConfig;

import org.json.simple.JSONObject;

public class HeadAdapter extends JSONItem implements Headerable
{
	public HeadAdapter ()
	{
		// do nothing
	}
	@Override
	public void composeComplete(int completed)
	{}
	@Override
	public void composeError(GlobalBean fsGlobal)
	{}
	@Override
	public void composeError(String errorcode, String errordesc)
	{}
	@Override
	public void composeError(Throwable exception,String errorcode,String errordesc)
	{}
	@Override
	public void composeErrorNotFound(LabelConfig fsLabel)
	{}
    @Override
    public void composeNoError()
    {}
    @Override
    public void composeNotFound()
    {}
	@Override
	public void composeTiming()
	{}
	@Override
	public void composeUsage ()
	{}
	@Override
	public void obtain(JSONObject json)
	{}
	@Override
	public void obtain (Modelable modelItem)
	{}
	@Override
	public void obtain (String model, String method)
	{}
	@Override
	public void startTimer ()
	{}
	@Override
	public JSONObject toJSONObject ()
	{
		// Returns null unless overridden, so code that renders a bare HeadAdapter gets null rather
		// than a JSON object.
		return null;
	}
}
