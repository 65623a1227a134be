package com.solvotro.efyapp.constants;

public class AppSettings {
	
	/**
	 * 60000 ms is 60 seconds. It is inlined into callers at compile time.
	 */
	public static final int serverTimeOut = 60000; // in milli second
	
}
