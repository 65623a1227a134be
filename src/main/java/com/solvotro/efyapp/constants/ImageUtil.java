/*
 * Builds an image URL by filling the shared template with the bucket, id and photo id in that
 * order, and logs the result.
 */
package com.solvotro.efyapp.constants;

import android.util.Log;

public class ImageUtil {

    private static final String TAG = "ImageUtil";

    public static String formImageUri(String bucket, String idNumber, String photoID) {
        String imageurl = String.format(ServerIntegrations.imageurl, bucket, idNumber, photoID);
        Log.i(TAG, "imageurl: " + imageurl);
        return imageurl;
    }
}
