/*
 * Maps a numeric error code to a message shown to the user.
 */
package com.solvotro.efyapp.constants;

import android.util.Log;

public class ServerResponseError {

    private static final String TAG = "ServerResponseError";

    public static String getErrorMessage(int errorcode){

        Log.i(TAG, "error code: "+errorcode);

        String errorMessage;
        // Only 0 and 408 get their own text; 403, 503 and any other code, such as 500, get the
        // same generic message, and the method never returns null.
        switch (errorcode) {
            case 0:
                errorMessage = "Internet connection appears to be offline.";
                break;

            case 408:
                errorMessage = "Request timed out waiting for the respond.";
                break;

            case 403:
                errorMessage = "Cannot connect to server right now.";
                break;

            case 503:
                errorMessage = "Cannot connect to server right now.";
                break;

            default:
                errorMessage = "Cannot connect to server right now.";
                break;

        }

        return errorMessage;

    }
    
}
