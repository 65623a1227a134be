/*
 * Stores developer records as nine parallel static lists, where the same index in every list
 * belongs to one developer. clearArr replaces them all with fresh empty lists; until it has run
 * once, the fields are null and any add throws.
 */
package com.solvotro.efyapp.data;

import java.util.ArrayList;

// Developer List Information
public class DeveloperListArray {
	public static ArrayList<String> id;
	public static ArrayList<String> photoid;
	public static ArrayList<String> name;
	public static ArrayList<String> comname;
	public static ArrayList<String> msisdn;
	public static ArrayList<String> email;
	public static ArrayList<String> state;
	public static ArrayList<String> area;
	public static ArrayList<String> desc;

	public static void clearArr(){
		id = new ArrayList<String>();
		photoid = new ArrayList<String>();
		name = new ArrayList<String>();
		comname = new ArrayList<String>();
		msisdn = new ArrayList<String>();
		email = new ArrayList<String>();
		state = new ArrayList<String>();
		area = new ArrayList<String>();
		desc = new ArrayList<String>();
	}
}
