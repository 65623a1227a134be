/*
 * Stand-in for Google Analytics v3 (com.google.analytics.tracking.android), which no registry
 * serves; written from this app's calls only. An analytics service: it builds the hits the app
 * asks for and logs them; nothing is sent anywhere.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.Collection;

/** Describes an exception by its class, where it was thrown and the thread. */
public class StandardExceptionParser {

	/**
	 * Both arguments are ignored here; the real parser uses them to choose which stack frame to
	 * name.
	 */
	public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
	}

	public String getDescription(String threadName, Throwable t) {
		StringBuilder description = new StringBuilder(t.getClass().getSimpleName());
		StackTraceElement[] trace = t.getStackTrace();
		if (trace.length > 0) {
			description.append(" (@").append(trace[0].getClassName()).append(':').append(trace[0].getMethodName())
					.append(':').append(trace[0].getLineNumber()).append(')');
		}
		return description.append(" {").append(threadName).append('}').toString();
	}
}
