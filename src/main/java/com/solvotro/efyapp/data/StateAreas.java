package com.solvotro.efyapp.data;

/**
 * A state (id and name) or one of its areas (area id, area name and the state's id).
 */
public class StateAreas {
	private int areaid;
	private String areaname;
	private int stateid;
	private String statename;

	/**
	 * Area form: statename stays null.
	 */
	public StateAreas(int areaid, String areaname, int stateid) {
		this.areaid = areaid;
		this.areaname = areaname;
		this.stateid = stateid;
	}

	/**
	 * State form: areaid stays 0 and areaname null, so getAreaid() returns 0 for a state.
	 */
	public StateAreas(int stateid, String statename) {
		this.stateid = stateid;
		this.statename = statename;
	}

	public int getAreaid() {
		return areaid;
	}

	public String getAreaname() {
		return areaname;
	}

	public int getStateid() {
		return stateid;
	}
}
