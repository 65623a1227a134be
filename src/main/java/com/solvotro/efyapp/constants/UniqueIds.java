/*
 * Holds fixed application identifiers and keys as compile-time constants, so changing one needs a
 * rebuild.
 */
package com.solvotro.efyapp.constants;

public class UniqueIds {
	
	public static final String senderKey="YOUR_SENDER_KEY";
	public static final String responseKey="YOUR_RESPONSE_KEY";
	public static final String appcode="YOUR_APP_CODE";
	public static final int appid=1001;
	public static final String password="YOUR_PASSWORD";
	
}
