/*
 * Sends JSON POST requests and parses JSON replies. makeRequest converts a parameter map into a
 * JSON object through getJsonObjectFromMap, posts it as UTF-8 JSON, and parses the whole reply
 * body as a JSON object. getJsonObjectFromMap chooses each value's JSON type from its key name: a
 * fixed set of keys are read as integers, three as doubles, and all others as strings.
 * castRespToJsonObj separately reads the first line of an already received response as a JSON
 * array and returns null on any failure.
 */
package com.solvotro.efyapp.services;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpClientRequest {
	
	private static final String TAG = "HttpClientRequest";
	
	/**
	 * Throws on network errors, on a map value whose type does not match its key, and with
	 * JSONException if the reply is not a JSON object. Each call creates its own client and shuts
	 * it down afterwards.
	 */
	public static JSONObject makeRequest (String path, Map params ) throws Exception {
		
		JSONObject json = null;
				
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpPost httpost = new HttpPost(path);
        
        JSONObject holder = getJsonObjectFromMap(params);
        Log.i(TAG, "holder :" + holder);
                
        // The body is encoded as UTF-8 and the headers declare JSON in both directions, so the
        // server receives the map as one JSON object.
        StringEntity se = new StringEntity(holder.toString(), "UTF-8");
                
        httpost.setEntity(se);
        httpost.setHeader("Accept", "application/json");
        httpost.setHeader("Content-type", "application/json");

        String respObj;
        try {
        	HttpResponse resp = httpclient.execute(httpost);
        	respObj = EntityUtils.toString(resp.getEntity(), "UTF-8");
        } finally {
        	// Runs even if execute or reading the body throws, so the connection manager is
        	// released on failure as well; the exception still propagates to the caller.
        	httpclient.getConnectionManager().shutdown();
        }
        
        Log.i("respObj", respObj);
        // A null reply string makes the method return null instead of throwing.
        if (null != respObj ) {
        	json = new JSONObject(respObj);
        }
        
				
		return json;
	}
	
	/**
	 * Keys must be Strings, and a null key throws at the first equals call. Values must match the
	 * type their key implies: for example, {"appId": 3, "myLat": 1.5, "name": "x"} becomes
	 * {"appId":3,"myLat":1.5,"name":"x"}, while "3" under appId would throw ClassCastException.
	 */
	@SuppressWarnings("rawtypes")
	private static JSONObject getJsonObjectFromMap(Map params) throws JSONException {

        //all the passed parameters from the post request
        //iterator used to loop through all the parameters
        //passed in the post request
        Iterator iter = params.entrySet().iterator();

        //Stores JSON
        JSONObject holder = new JSONObject();

        //While there is another entry
        while (iter.hasNext()) 
        {
            //gets an entry in the params
            Map.Entry pairs = (Map.Entry)iter.next();

            //creates a key for Map
            String key = (String)pairs.getKey();
            
            Log.i(TAG, "pairs2 key :" + key + ", pairs2 value: " + pairs.getValue());

            //Parameters sent as integers
            if (key.equals("appType") || 
            	key.equals("appId") || 
            	key.equals("version") || 
            	key.equals("mobileDeviceId") ||
            	key.equals("gender") || 
            	key.equals("tnc") || 
            	key.equals("pPolicy") ||
            	key.equals("newsletterId") ||
            	key.equals("searchStart") ||
            	key.equals("searchType") ||
            	key.equals("statesData") ||
            	key.equals("areaData") ||
            	key.equals("pType") ||
            	key.equals("sqftMin") ||			
            	key.equals("sqftMax") ||
            	key.equals("aId") ||
                key.equals("dId") ||
                key.equals("searchStart") ||
                key.equals("pmin") ||
                key.equals("pmax") ||
                key.equals("aId") ||
                key.equals("enqId") ||
                key.equals("enqType") ||
                key.equals("uId") || 
                key.equals("fbtype") ||
                key.equals("pdpa")

            		) {
            	// The cast unboxes the value, so a null value throws NullPointerException and a
            	// Long or String throws ClassCastException.
            	int data = (Integer) pairs.getValue();

                holder.put(key, data);
                
            } else if (key.equals("deviceOS") || 
            			key.equals("myLat") || 
            			key.equals("myLong")
            			) {
	            	// Only a Double is accepted here; an Integer such as 1 would throw
	            	// ClassCastException even though it is numeric.
	            	double data = (Double) pairs.getValue();
	
	                holder.put(key, data);
            } else {
	
	            //makes a string out of the entry
	            String data = (String)pairs.getValue();
	
	            //puts the key and the entry into the json in the form
	            //key:value
	            holder.put(key, data);
            }
        }

        //returns the created json
        return holder;
	}
	
	
	/**
	 * Every listed failure is logged and swallowed, so callers get null rather than an exception
	 * and must check for it.
	 */
	public static JSONArray castRespToJsonObj(HttpResponse response) {

		JSONArray finalResult = null;
		try {
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(response.getEntity().getContent(),
							"UTF-8"));

			// Only the first line is parsed, so a JSON array spread over several lines is cut
			// short, fails to parse and yields null.
			String json = reader.readLine();
			// an empty body has no first line: it fails to parse as an empty one does
			JSONTokener tokener = new JSONTokener(json == null ? "" : json);
			finalResult = new JSONArray(tokener);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Log.e(TAG, "castRespToJsonObj UnsupportedEncodingException : " + e.getMessage());
		} catch (IllegalStateException e) {
			e.printStackTrace();
			Log.e(TAG, "castRespToJsonObj IllegalStateException : " + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "castRespToJsonObj IOException : " + e.getMessage());
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "castRespToJsonObj JSONException : " + e.getMessage());
		}

		return finalResult;
	}

	
}
