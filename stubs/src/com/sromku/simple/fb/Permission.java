/*
 * Stand-in for the Simple Facebook library (com.sromku.simple.fb), which no registry serves; written
 * from this app's calls only. A sign-in service: see SimpleFacebook.
 */
package com.sromku.simple.fb;

/** The Facebook permissions the app asks for, by their Graph names. */
public enum Permission {
	EMAIL("email"),
	USER_ABOUT_ME("user_about_me"),
	USER_BIRTHDAY("user_birthday"),
	USER_PHOTOS("user_photos"),
	USER_RELATIONSHIP_DETAILS("user_relationship_details"),
	USER_RELATIONSHIPS("user_relationships"),
	USER_LOCATION("user_location"),
	USER_HOMETOWN("user_hometown"),
	USER_STATUS("user_status"),
	USER_WORK_HISTORY("user_work_history"),
	PUBLISH_ACTION("publish_actions");

	public enum Type {
		READ, PUBLISH
	}

	private final String value;

	Permission(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
