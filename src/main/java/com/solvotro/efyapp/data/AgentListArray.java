/*
 * Holds agent records as nine parallel static lists, one per field, so the same index across all
 * of them describes one agent. clearArr swaps in new empty lists; it must run before the first
 * add, because every field starts out null and adding to it would throw.
 */
package com.solvotro.efyapp.data;

import java.util.ArrayList;

// class for listing Agent Detail Information event
public class AgentListArray {
	public static ArrayList<String> agentid;
	public static ArrayList<String> agentphotoid;
	public static ArrayList<String> agentname;
	public static ArrayList<String> agentcomname;
	public static ArrayList<String> agentmsisdn;
	public static ArrayList<String> agentemail;
	public static ArrayList<String> agentstate;
	public static ArrayList<String> agentarea;
	public static ArrayList<String> agentdesc;

	public static void clearArr(){
		agentid = new ArrayList<String>();
		agentphotoid = new ArrayList<String>();
		agentname = new ArrayList<String>();
		agentcomname = new ArrayList<String>();
		agentmsisdn = new ArrayList<String>();
		agentemail = new ArrayList<String>();
		agentstate = new ArrayList<String>();
		agentarea = new ArrayList<String>();
		agentdesc = new ArrayList<String>();
	}
}
