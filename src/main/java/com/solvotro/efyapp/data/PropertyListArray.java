/*
 * Collects property search results in seven parallel static lists that callers fill row by row,
 * keeping one index per property across all of them. clearArr resets every list to empty and must
 * come before new rows are appended, or the rows join older ones.
 */
package com.solvotro.efyapp.data;

import java.util.ArrayList;

/** class for Property
 */
public class PropertyListArray {
	public static ArrayList<String> propertyid;
	public static ArrayList<String> propertytype;
	public static ArrayList<String> propertybuild;
	public static ArrayList<String> propertyimage;
	public static ArrayList<String> propertyname;
	public static ArrayList<String> propertyprice;
	public static ArrayList<String> propertydate;

	public static void clearArr(){
		propertyid = new ArrayList<String>();
		propertytype = new ArrayList<String>();
		propertybuild = new ArrayList<String>();
		propertyimage = new ArrayList<String>();
		propertyname = new ArrayList<String>();
		propertyprice = new ArrayList<String>();
		propertydate = new ArrayList<String>();
	}
}
