/*
 * Serves REST endpoints under /config that read and change configuration records through
 * TConfigBean and TConfigData. Each GET or POST handler logs and validates the request, then calls
 * a worker method for its action. The worker builds a reply and a GlobalBean under one action
 * name, passes that global to the bean's transport, and records the bean's effected-transaction
 * count in the reply head. A worker returns null when its input is missing or the count is zero,
 * and the handler then answers with notfound for that action. Exceptions from workers are traced
 * and turned into a response by handleException.
 */
package com.fs.api.item.config;

import com.fs.api.APIException;
import com.fs.api.item.BaseItem;
import com.fs.api.item.JSONReply;
import com.fs.bean.TConfigBean;
import com.fs.bean.TConfigData;
import com.fs.bean.ctrl.BeanData;
import com.fs.bean.gener.BeanSchemaInterface;
import com.fs.bean.misc.Trace;
import com.fs.bean.util.GlobalBean;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

@Path("/config")
public class ConfigItem extends BaseItem {
	/**
	 * implement collect function
	 */
	@Override
	public JSONObject collect(HttpServletRequest request, String data) throws Exception {
		info("@collect");
		info("data: " + data);
		// exposeData turns the request and raw body into parameters. A null result here does not
		// abort: the bean simply runs without obtained values, unlike enter and retrieve, which
		// return null.
		JSONObject fsParam = exposeData(request, data);

		TConfigBean fsBean = new TConfigBean();
		if (fsParam != null) {
			fsBean.obtain(fsParam);
		}

		JSONArray array = new JSONArray();
		JSONReply reply = createReply("collect");
		GlobalBean fsGlobal = createGlobal(request, "collect");
		// The effected-transaction count after transport decides the outcome. composeComplete
		// always receives it, but only a count above zero fills the body. For example, a count of
		// 3 adds the element lists, while 0 discards the reply so the caller sends notfound.
		fsBean.transport(fsGlobal);
		reply.head().composeComplete(fsBean.effectedTransactions());
		if (fsBean.effectedTransactions() > 0) {
			// Each element's datas map becomes one entry of the lists array, in the order
			// elementLists returns them.
			for (BeanSchemaInterface bean : fsBean.elementLists()) {
				array.add(bean.datas());
			}
			reply.body().put("lists", array);
		} else {
			reply = null;
		}
		return reply;
	}

	/**
	 * implement delete function
	 */
	public JSONObject delete(HttpServletRequest request) throws Exception {
		info("@delete");
		TConfigBean fsBean = new TConfigBean();
		// There is no body parameter; the values come from the request itself through obtainFrom.
		fsBean.obtainFrom(request);

		JSONReply reply = createReply("delete");
		GlobalBean fsGlobal = createGlobal(request, "delete");
		fsBean.transport(fsGlobal);
		reply.head().composeComplete(fsBean.effectedTransactions());
		// A positive count returns a reply with only its head filled. A zero count yields null, so
		// doDelete answers notfound.
		if (fsBean.effectedTransactions() > 0) {
		} else {
			reply = null;
		}
		return reply;
	}

	/**
	 * handle collect function with post method
	 */
	@POST
	@Path("/collect")
	@Produces(MediaType.APPLICATION_JSON)
	public Response doCollect(@Context HttpServletRequest request, String data) {
		try {
			// Logging and validation run before any work. An exception from validate skips collect
			// and is handled by the catch like any other failure.
			log(request);
			validate(request);
			JSONObject info = collect(request, data);
			if (info != null) {
				return response(info);
			} else {
				// A null from collect, meaning no effected transactions, becomes a notfound reply
				// tagged with the action name.
				return response(notfound("collect"));
			}
		} catch (Exception ex) {
			Trace.error(this, ex);
			return handleException(ex, request);
		}
	}

	/**
	 * handle delete function with post method
	 */
	@POST
	@Path("/delete")
	@Produces(MediaType.APPLICATION_JSON)
	public Response doDelete(@Context HttpServletRequest request) {
		try {
			log(request);
			validate(request);
			JSONObject info = delete(request);
			if (info != null) {
				return response(info);
			} else {
				return response(notfound("delete"));
			}
		} catch (Exception ex) {
			Trace.error(this, ex);
			return handleException(ex, request);
		}
	}

	/**
	 * handle enter function with post method
	 */
	@POST
	@Path("/entry")
	@Produces(MediaType.APPLICATION_JSON)
	public Response doEntry(@Context HttpServletRequest request, String data) {
		try {
			log(request);
			validate(request);
			JSONObject info = enter(request, data);
			if (info != null) {
				return response(info);
			} else {
				// The notfound tag is the worker's action name enter, not the path segment entry.
				return response(notfound("enter"));
			}
		} catch (Exception ex) {
			Trace.error(this, ex);
			return handleException(ex, request);
		}
	}

	/**
	 * handle collect function with get method
	 */
	@GET
	@Path("{category}")
	@Produces(MediaType.APPLICATION_JSON)
	public Response doGetCategory(@Context HttpServletRequest request, @PathParam("category") String category)
			throws Exception {
		try {
			log(request);
			validate(request);
			// The path segment is used as the category. A blank one makes getCategory return null
			// and so produces a notfound reply.
			JSONObject info = getCategory(request, category);
			if (info != null) {
				return response(info);
			} else {
				return response(notfound("collect"));
			}
		} catch (Exception ex) {
			Trace.error(this, ex);
			return handleException(ex, request);
		}
	}

	/**
	 * throw a test exception when category is "true", otherwise collect by
	 * category with get method
	 */
	@GET
	@Path("/error/{category}")
	@Produces(MediaType.APPLICATION_JSON)
	public Response doGetError(@Context HttpServletRequest request, @PathParam("category") String category)
			throws Exception {
		debug(">> doGetError : request=" + request + ", category=" + category);
		// Only the segment true, in any letter case, triggers the test exception. Any other value
		// is handled the same way as in doGetCategory.
		boolean testing = "true".equalsIgnoreCase(category);
		if (testing) {
			// This throw happens before the try block, so the APIException leaves the method
			// without going through Trace.error or handleException.
			throw new APIException("Test Exception", "test", request);
		}
		try {
			log(request);
			validate(request);
			JSONObject info = getCategory(request, category);
			if (info != null) {
				return response(info);
			} else {
				return response(notfound("collect"));
			}
		} catch (Exception ex) {
			Trace.error(this, ex);
			return handleException(ex, request);
		}
	}

	/**
	 * handle insert function with post method
	 */
	@POST
	@Path("/insert")
	@Produces(MediaType.APPLICATION_JSON)
	public Response doInsert(@Context HttpServletRequest request) {
		try {
			log(request);
			validate(request);
			JSONObject info = insert(request);
			if (info != null) {
				return response(info);
			} else {
				return response(notfound("insert"));
			}
		} catch (Exception ex) {
			Trace.error(this, ex);
			return handleException(ex, request);
		}
	}

	/**
	 * handle retrieve function with post method
	 */
	@POST
	@Path("/retrieve")
	@Produces(MediaType.APPLICATION_JSON)
	public Response doRetrieve(@Context HttpServletRequest request, String data) {
		try {
			log(request);
			validate(request);
			JSONObject info = retrieve(request, data);
			if (info != null) {
				return response(info);
			} else {
				return response(notfound("retrieve"));
			}
		} catch (Exception ex) {
			Trace.error(this, ex);
			return handleException(ex, request);
		}
	}

	/**
	 * handle update function with post method
	 */
	@POST
	@Path("/update")
	@Produces(MediaType.APPLICATION_JSON)
	public Response doUpdate(@Context HttpServletRequest request) {
		try {
			log(request);
			validate(request);
			JSONObject info = update(request);
			if (info != null) {
				return response(info);
			} else {
				return response(notfound("update"));
			}
		} catch (Exception ex) {
			Trace.error(this, ex);
			return handleException(ex, request);
		}
	}

	/**
	 * implement enter function
	 */
	public JSONObject enter(HttpServletRequest request, String data) throws Exception {
		info("@enter");
		info("data: " + data);
		JSONObject fsParam = exposeData(request, data);
		if (fsParam == null) {
			return null;
		}

		TConfigBean fsBean = new TConfigBean();
		fsBean.obtain(fsParam);

		JSONReply reply = createReply("enter");
		GlobalBean fsGlobal = createGlobal(request, "enter");
		fsBean.transport(fsGlobal);
		reply.head().composeComplete(fsBean.effectedTransactions());
		if (fsBean.effectedTransactions() > 0) {
		} else {
			reply = null;
		}
		return reply;
	}

	/**
	 * implement category function
	 */
	public JSONObject getCategory(HttpServletRequest request, String category) throws Exception {
		info("@collect");
		// Blank input stops here before any reply or global is built. For example, "  " trims to
		// length 0 and returns null.
		if (category == null || category.trim().length() == 0) {
			return null;
		}

		JSONReply reply = createReply("collect");
		JSONArray array = new JSONArray();
		GlobalBean fsGlobal = createGlobal(request, "collect");
		TConfigData fsData = new TConfigData();

		// The category is the only value this method sets on TConfigData before transport.
		fsData.setCategory(category);
		fsData.transport(fsGlobal);
		reply.head().composeComplete(fsData.effectedTransactions());
		if (fsData.effectedTransactions() > 0) {
			// Each child record's members map becomes one entry of the lists array.
			for (BeanData dt : fsData.childLists()) {
				array.add(dt.members());
			}
			reply.body().put("lists", array);
		} else {
			reply = null;
		}
		return reply;
	}

	/**
	 * implement insert function
	 */
	public JSONObject insert(HttpServletRequest request) throws Exception {
		info("@insert");
		TConfigBean fsBean = new TConfigBean();
		// Values come from the request through obtainFrom. A zero count turns into null, so
		// doInsert answers notfound.
		fsBean.obtainFrom(request);

		JSONReply reply = createReply("insert");
		GlobalBean fsGlobal = createGlobal(request, "insert");
		fsBean.transport(fsGlobal);
		reply.head().composeComplete(fsBean.effectedTransactions());
		if (fsBean.effectedTransactions() > 0) {
		} else {
			reply = null;
		}
		return reply;
	}

	/**
	 * implement retrieve function
	 */
	@Override
	public JSONObject retrieve(HttpServletRequest request, String data) throws Exception {
		info("@retrieve");
		info("data: " + data);
		JSONObject fsParam = exposeData(request, data);
		if (fsParam == null) {
			return null;
		}
		JSONReply reply = createReply("retrieve");
		GlobalBean fsGlobal = createGlobal(request, "retrieve");
		TConfigData fsData = new TConfigData();
		// retain copies the parsed parameters into TConfigData before transport. A null parse
		// result already returned null above, so transport never runs without input.
		fsData.retain(fsParam);
		fsData.transport(fsGlobal);
		reply.head().composeComplete(fsData.effectedTransactions());
		if (fsData.effectedTransactions() > 0) {
			// Unlike collect, a single record's members are merged directly into the body instead
			// of being wrapped in a lists array.
			reply.body().putAll(fsData.members());
		} else {
			reply = null;
		}
		return reply;
	}

	/**
	 * implement update function
	 */
	public JSONObject update(HttpServletRequest request) throws Exception {
		info("@update");
		TConfigBean fsBean = new TConfigBean();
		// Values come from the request through obtainFrom. A zero count turns into null, so
		// doUpdate answers notfound.
		fsBean.obtainFrom(request);

		JSONReply reply = createReply("update");
		GlobalBean fsGlobal = createGlobal(request, "update");
		fsBean.transport(fsGlobal);
		reply.head().composeComplete(fsBean.effectedTransactions());
		if (fsBean.effectedTransactions() > 0) {
		} else {
			reply = null;
		}
		return reply;
	}
}
