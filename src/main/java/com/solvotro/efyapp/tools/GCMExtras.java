/*
 * Holds constant strings for Google Cloud Messaging: a sender ID, a message type code with its
 * description, the keys of extra fields, and an intent action name.
 */
package com.solvotro.efyapp.tools;

public abstract class GCMExtras {

	/** GCM Project Number **/
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	
	/** Message Types **/
	public static final String MESSAGE_TYPE_NEW_NOTIFICATION = "NN";
	/**
	 * Readable label paired with the type code above.
	 */
	public static final String MESSAGE_TYPE_NEW_NOTIFICATION_DESC = "News Notification";
	
	/** GCM Extra Fields **/
	public static final String FIELD_REGISTRATION_ID = "registration_id";
	public static final String FIELD_MESSAGE = "message";
	
	/** Intent Actions **/
	public static final String ACTION_ON_REGISTERED = "com.solvotro.efyapp.ON_REGISTERED";
	
}
