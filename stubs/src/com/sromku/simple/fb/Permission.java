/*
 * Stand-in for the Simple Facebook library (com.sromku.simple.fb), which no registry serves; written
 * from this app's calls only. A sign-in service: see SimpleFacebook.
 */
package com.sromku.simple.fb;

/** The Facebook permissions the app asks for, each read or publish. */
public enum Permission {
	EMAIL("email", Type.READ),
	USER_ABOUT_ME("user_about_me", Type.READ),
	USER_BIRTHDAY("user_birthday", Type.READ),
	USER_PHOTOS("user_photos", Type.READ),
	USER_RELATIONSHIP_DETAILS("user_relationship_details", Type.READ),
	USER_RELATIONSHIPS("user_relationships", Type.READ),
	USER_LOCATION("user_location", Type.READ),
	USER_HOMETOWN("user_hometown", Type.READ),
	USER_STATUS("user_status", Type.READ),
	USER_WORK_HISTORY("user_work_history", Type.READ),
	PUBLISH_ACTION("publish_actions", Type.PUBLISH);

	public enum Type {
		READ, PUBLISH
	}

	private final String value;
	private final Type type;

	Permission(String value, Type type) {
		this.value = value;
		this.type = type;
	}

	public String getValue() {
		return value;
	}
}
