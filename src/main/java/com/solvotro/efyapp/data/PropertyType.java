/*
 * Plain holder that pairs a numeric property-type id with its display name; both are set in the
 * constructor and can be changed through setters, with no validation or equality logic.
 */
package com.solvotro.efyapp.data;

public class PropertyType {
	private int propertytypesid;
	private String propertytypesname;

	public PropertyType(int propertytypesid, String propertytypesname)
	{
		this.propertytypesid = propertytypesid;
		this.propertytypesname = propertytypesname;
	}

	public int getPropertytypesid() {
		return propertytypesid;
	}

	public void setPropertytypesid(int propertytypesid) {
		this.propertytypesid = propertytypesid;
	}

	public String getPropertytypesname() {
		return propertytypesname;
	}

	public void setPropertytypesname(String propertytypesname) {
		this.propertytypesname = propertytypesname;
	}
	
	
}
