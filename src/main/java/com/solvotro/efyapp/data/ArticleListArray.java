/*
 * Keeps article rows in four parallel static string lists that share one index per article;
 * clearArr must run first, since each list starts null.
 */
package com.solvotro.efyapp.data;

import java.util.ArrayList;

// class for listing Article Information event
public class ArticleListArray {
	public static ArrayList<String> id;
	public static ArrayList<String> name;
	public static ArrayList<String> date;
	public static ArrayList<String> imageid;

	public static void clearArr(){
		id = new ArrayList<String>();
		name = new ArrayList<String>();
		date = new ArrayList<String>();
		imageid = new ArrayList<String>();
	}
}
