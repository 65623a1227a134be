package com.solvotro.efyapp.action;

/**
 * Type of the unused actionBar field that the list screens declare; no member is called.
 */
public class ActionBar {
}
