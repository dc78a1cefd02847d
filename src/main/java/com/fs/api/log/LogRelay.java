/*
 * Builds log records that carry a session and tracking id on top of the superclass's mode, time,
 * process, owner and data. Every constructor chains to the six-argument String form, which stamps
 * the current time through LogUtil.formatDateTime. The Inspectable forms copy session and tracking
 * from that object. The Throwable forms store the full stack-trace text as the data. Owner stays
 * null unless it is passed in.
 */
package com.fs.api.log;

import com.fs.api.interfaces.Inspectable;
import com.fs.dev.RelateInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * The LogRelay is used to save and transport log information.
 */
public class LogRelay extends RelateInfo {
	/** define access session */
	private String session = null;
	/** define access tracking */
	private String tracking = null;

	public LogRelay(Inspectable info, String mode, String process, String data) {
		this(info.getSession(), info.getTracking(), mode, process, data);
	}

	public LogRelay(Inspectable info, String mode, String process, Throwable thrower) {
		this(info.getSession(), info.getTracking(), mode, process, thrower);
	}

	public LogRelay(String session, String tracking, String mode, String process, String data) {
		this(session, tracking, mode, process, null, data);
	}

	public LogRelay(String session, String tracking, String mode, String process, String owner, String data) {
		// The timestamp is taken at construction, so a record shows when it was created rather
		// than when it is later written.
		super(mode, LogUtil.formatDateTime(new Date()), process, owner, data);
		this.session = session;
		this.tracking = tracking;
	}

	public LogRelay(String session, String tracking, String mode, String process, String owner, Throwable thrower) {
		this(session, tracking, mode, process, owner, parseThrowable(thrower));
	}

	public LogRelay(String session, String tracking, String mode, String process, Throwable thrower) {
		this(session, tracking, mode, process, parseThrowable(thrower));
	}

	/**
	 * printStackTrace writes the exception, its frames and any causes into the StringWriter, so
	 * the returned text spans several lines. A null thrower raises NullPointerException.
	 */
	public static String parseThrowable(Throwable thrower) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		thrower.printStackTrace(pw);
		return sw.toString();
	}

	/** get access session */
	public String getSession() {
		return session;
	}

	/** get access tracking */
	public String getTracking() {
		return tracking;
	}

	/** set access session */
	public void setSession(String session) {
		this.session = session;
	}

	/** set access tracking */
	public void setTracking(String tracking) {
		this.tracking = tracking;
	}
}
