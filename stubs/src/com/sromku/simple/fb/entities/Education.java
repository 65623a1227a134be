/*
 * Stand-in for the Simple Facebook library (com.sromku.simple.fb), which no registry serves; written
 * from this app's calls only. A sign-in service: see SimpleFacebook.
 */
package com.sromku.simple.fb.entities;

/** A profile's education entry. */
public class Education {
	private String degree;
	private String school;
	private String type;
	private String year;

	public String getDegree() {
		return degree;
	}

	public String getSchool() {
		return school;
	}

	public String getType() {
		return type;
	}

	public String getYear() {
		return year;
	}
}
