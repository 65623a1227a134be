package com.solvotro.efyapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name for the app's GCM messages; it must match the one declared in the app
         * manifest.
         */
        public final static String C2D_MESSAGE="com.solvotro.efyapp.permission.C2D_MESSAGE";
    }
}
