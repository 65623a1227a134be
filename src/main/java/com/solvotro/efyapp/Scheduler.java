/*
 * Runs one server request off the UI thread and hands the shaped result to the screen that started
 * it. A caller builds the task with the one screen object it needs, then executes it with a
 * Context, an Integer request type and a parameter Map. doInBackground passes these to
 * httpJsonRequest, which picks the endpoint by request type, checks the response status code and
 * wraps the wanted payload under a "data" key. onPostExecute then reads the requestType field
 * stored during the background step and calls the matching screen's callback with that result,
 * which is null on any failure. Each constructor fills only one screen field, so the request type
 * passed at execute time must route to the screen given at construction.
 */
package com.solvotro.efyapp;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.solvotro.efyapp.constants.ServerIntegrations;
import com.solvotro.efyapp.dao.DBHelper;
import com.solvotro.efyapp.fragment.AgentDetails;
import com.solvotro.efyapp.fragment.AgentList;
import com.solvotro.efyapp.fragment.ArticleList;
import com.solvotro.efyapp.fragment.DeveloperDetails;
import com.solvotro.efyapp.fragment.DeveloperList;
import com.solvotro.efyapp.fragment.FBRegistration;
import com.solvotro.efyapp.fragment.FindPropertyNearBy;
import com.solvotro.efyapp.fragment.MyFavouriteList;
import com.solvotro.efyapp.fragment.PropertyDetails;
import com.solvotro.efyapp.fragment.SearchProperty;
import com.solvotro.efyapp.fragment.SearchPropertyList;
import com.solvotro.efyapp.services.HttpClientRequest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The AsyncTask takes untyped Object params, so their order and types are checked only by the
 * casts in doInBackground; the JSONObject it returns is what onPostExecute receives.
 */
public class Scheduler extends AsyncTask<Object, Void, JSONObject> {
	private static final String TAG = "Scheduler";
	/**
	 * Written in doInBackground and read in onPostExecute, so the routing in onPostExecute sees
	 * the type of the request that was actually sent; it keeps its default when the params count
	 * is not three.
	 */
	int requestType;
	/**
	 * Negative button label and listener for the error dialog; they are set only for failed
	 * my-favourite requests, otherwise the dialog gets an empty label and a null listener.
	 */
	private DialogInterface.OnClickListener onNegativeClickListener = null;
	private String negativeMsg = "";
	
	/**
	 * Screen callbacks for onPostExecute; each one-argument constructor sets exactly one of these
	 * and leaves the rest null.
	 */
	MainActivity mainActivity;
	MyFavouriteList myFavouriteList;
	SearchProperty searchProperty;
	PropertyDetails propertyDetails;
	AgentList agentList;
	AgentDetails agentDetails;
	DeveloperList developerList;
	DeveloperDetails developerDetails;
	ArticleList articleList;
	FindPropertyNearBy findPropertyNearBy;
	SearchPropertyList searchPropertyList;
	FBRegistration fbRegistration;	
	
	/**
	 * Sets no screen field, so any request type that onPostExecute routes to a screen would reach
	 * a null reference.
	 */
	public Scheduler() { }
	public Scheduler(AgentDetails agentDetails) {
		this.agentDetails = agentDetails;
	}
	public Scheduler(AgentList agentList) {
		this.agentList = agentList;
	}	
	public Scheduler(ArticleList articleList) {
		this.articleList = articleList;
	}	
	public Scheduler(DeveloperDetails developerDetails) {
		this.developerDetails = developerDetails;
	}	
	public Scheduler(DeveloperList developerList) {
		this.developerList = developerList;
	}
	public Scheduler(FBRegistration fbRegistration) {
		this.fbRegistration = fbRegistration;
	}
	public Scheduler(FindPropertyNearBy findPropertyNearBy) {
		this.findPropertyNearBy = findPropertyNearBy;
	}	
	public Scheduler(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
	public Scheduler(MyFavouriteList myFavouriteList) {
		this.myFavouriteList = myFavouriteList;
	}	
	public Scheduler(PropertyDetails propertyDetails) {
		this.propertyDetails = propertyDetails;
	}
	public Scheduler(SearchProperty searchProperty) {
		this.searchProperty = searchProperty;
	}	
	public Scheduler(SearchPropertyList searchPropertyList) {
		this.searchPropertyList = searchPropertyList;
	}
	
  /**
   * Expects exactly three params in order: Context, Integer request type, Map of request
   * parameters. Any other count logs and returns null without a request; wrong types throw
   * ClassCastException here, outside httpJsonRequest's catch.
   */
  protected JSONObject doInBackground(Object... params) {     
	  Log.i(TAG,"doInBackground, params length: "+params.length);
	  JSONObject jsonObjRst = null;
      if (params.length != 3) {
    	Log.i(TAG,"params not equal to 3");  
      } else {
    	Context context = (Context)params[0]; 	
  		Log.i(TAG,"context :"+context.getClass().getSimpleName());
  		// Unboxed from Integer and kept in the field so the UI-thread callback can route by it.
  		requestType = (Integer) params[1];
  		Map hparams = (Map)params[2];
  		
  		jsonObjRst = httpJsonRequest(context,requestType,hparams);
        Log.i(TAG,"doInBackground jsonObjRst : "+jsonObjRst);
      }
    	
    return jsonObjRst;
  }

  /**
   * Runs on the UI thread with whatever doInBackground returned, possibly null. The checks are
   * independent ifs, each comparing the stored type; for example REQUEST_TYPE_ADD_TO_MY_FAV goes
   * to propertyDetails, so that request must be started from a task built with PropertyDetails.
   * REQUEST_TYPE_GET_AGENTS_DETAILS goes to agentList even though its endpoint is the agent detail
   * one.
   */
  protected void onPostExecute(JSONObject result) {
	  Log.i(TAG,"onPostExecute result: "+result);
	  if (requestType == MainActivity.REQUEST_TYPE_MY_FAVOURITE)
		 myFavouriteList.onBackgroundTaskCompleted(result);
	  if (requestType == MainActivity.REQUEST_TYPE_SEARCH_PROPERTY)
		 searchProperty.onBackgroundTaskCompleted(result);	  
	  if (requestType == MainActivity.REQUEST_TYPE_LOGIN_NORMAL) 
		mainActivity.onBackgroundTaskCompleted(result, requestType);	  
	  if (requestType == MainActivity.REQUEST_TYPE_LOGIN_FB)
		mainActivity.onBackgroundTaskCompleted(result, requestType);	  
	  if (requestType == MainActivity.REQUEST_TYPE_LOGOUT)
		mainActivity.onBackgroundTaskCompleted(result, requestType);
	  if (requestType == MainActivity.REQUEST_TYPE_FIND_AN_AGENT || requestType == MainActivity.REQUEST_TYPE_GET_AGENTS_DETAILS)
		agentList.onBackgroundTaskCompleted(result, requestType);  
	  if (requestType == MainActivity.REQUEST_TYPE_PROPERTY_DETAILS || requestType == MainActivity.REQUEST_TYPE_AGENTS_DETAILS || requestType == MainActivity.REQUEST_TYPE_ADD_TO_MY_FAV ||  requestType == MainActivity.REQUEST_TYPE_DEVELOPER_DETAILS || requestType == MainActivity.REQUEST_TYPE_USER_DETAILS)
		propertyDetails.onBackgroundTaskCompleted(result, requestType);	  
	  if (requestType == MainActivity.REQUEST_TYPE_SUBMIT_ENQUIRY_AGENT || requestType == MainActivity.REQUEST_TYPE_SEARCH_PROPERTY_AGENT)
		agentDetails.onBackgroundTaskCompleted(result, requestType);	  
	  if (requestType == MainActivity.REQUEST_TYPE_FIND_AN_DEVELOPER || requestType == MainActivity.REQUEST_TYPE_GET_DEVELOPER_DETAILS)
	    developerList.onBackgroundTaskCompleted(result, requestType);
	  if (requestType == MainActivity.REQUEST_TYPE_SUBMIT_ENQUIRY_DEVELOPER || requestType == MainActivity.REQUEST_TYPE_SEARCH_PROPERTY_DEVELOPER)
		developerDetails.onBackgroundTaskCompleted(result, requestType);	  
	  if (requestType == MainActivity.REQUEST_TYPE_GET_ARTICLE_LIST || requestType == MainActivity.REQUEST_TYPE_ARTICLE_DETAILS)
		articleList.onBackgroundTaskCompleted(result, requestType);
	  if (requestType == MainActivity.REQUEST_TYPE_SEARCH_PROPERTY_NEAR_BY)
		findPropertyNearBy.onBackgroundTaskCompleted(result);
	  if (requestType == MainActivity.REQUEST_TYPE_SEARCH_PROPERTY_LIST)
		searchPropertyList.onBackgroundTaskCompleted(result);
	  if (requestType == MainActivity.REQUEST_TYPE_FB_REGISTER)
		fbRegistration.onBackgroundTaskCompleted(result);
  }  
  
  
  /**
   * Chooses the endpoint for the request type, sends hparams to it, and on status "001" returns a
   * new object holding one part of the response under "data". It returns null for an unknown type,
   * a null or empty response, any other status code, or any exception.
   */
  private JSONObject httpJsonRequest(Context context,int requestType,Map hparams) {
 		DBHelper db = null;
 		JSONObject jsonObjRst = null;
 		
 		// initialize the DatabaseHandler
 		db =  new DBHelper(context);
 	       
   	    try {
   	    	String url_servp = null;
   	    	
   	    	Log.i(TAG,"httpJsonRequest requestType : "+requestType);  	    	
   	    	
   	    	// Several types share an endpoint: FB login and FB register both use fblogin, and
   	    	// plain, agent, developer and list property searches all use searchproperty. Their
   	    	// results are told apart only by the later shaping and by onPostExecute.
   	    	if (requestType == MainActivity.REQUEST_TYPE_LOGIN_FB || requestType == MainActivity.REQUEST_TYPE_FB_REGISTER)
   	    	   url_servp = ServerIntegrations.fblogin;
   	    	else if (requestType == MainActivity.REQUEST_TYPE_LOGIN_NORMAL)
   	    		url_servp = ServerIntegrations.login;
   	    	else if (requestType == MainActivity.REQUEST_TYPE_MY_FAVOURITE)
   	    		url_servp = ServerIntegrations.myfavourite;  
   	    	else if (requestType == MainActivity.REQUEST_TYPE_SEARCH_PROPERTY || requestType == MainActivity.REQUEST_TYPE_SEARCH_PROPERTY_AGENT || requestType == MainActivity.REQUEST_TYPE_SEARCH_PROPERTY_DEVELOPER)
   	    		url_servp = ServerIntegrations.searchproperty;  
   	    	else if (requestType == MainActivity.REQUEST_TYPE_LOGOUT)
   	    		url_servp = ServerIntegrations.logout;   
   	    	else if (requestType == MainActivity.REQUEST_TYPE_FIND_AN_AGENT)
   	    		url_servp = ServerIntegrations.searchagent;   	    	
   	    	else if (requestType == MainActivity.REQUEST_TYPE_PROPERTY_DETAILS)
   	    		url_servp = ServerIntegrations.propertydetail;   	    	
   	    	else if (requestType == MainActivity.REQUEST_TYPE_AGENTS_DETAILS || requestType == MainActivity.REQUEST_TYPE_GET_AGENTS_DETAILS) 
   	    		url_servp = ServerIntegrations.agentdetail;
   	    	else if (requestType == MainActivity.REQUEST_TYPE_ADD_TO_MY_FAV)
   	    		url_servp = ServerIntegrations.addmyfavourite;   	    	
   	    	else if (requestType == MainActivity.REQUEST_TYPE_SUBMIT_ENQUIRY_AGENT || requestType == MainActivity.REQUEST_TYPE_SUBMIT_ENQUIRY_DEVELOPER)
   	    		url_servp = ServerIntegrations.enquiry;
   	    	else if (requestType == MainActivity.REQUEST_TYPE_FIND_AN_DEVELOPER)
   	    	   url_servp = ServerIntegrations.searchdeveloper;  
   	    	else if (requestType == MainActivity.REQUEST_TYPE_GET_DEVELOPER_DETAILS || requestType == MainActivity.REQUEST_TYPE_DEVELOPER_DETAILS)
   	    	   url_servp = ServerIntegrations.developerdetail;
   	    	else if (requestType == MainActivity.REQUEST_TYPE_GET_ARTICLE_LIST)
   	    		url_servp = ServerIntegrations.articlelisting; 
   	    	else if (requestType == MainActivity.REQUEST_TYPE_ARTICLE_DETAILS)
   	    		url_servp = ServerIntegrations.articledetail;
   	    	else if (requestType == MainActivity.REQUEST_TYPE_SEARCH_PROPERTY_NEAR_BY)
   	    		url_servp = ServerIntegrations.findpropertynearby;
   	    	else if (requestType == MainActivity.REQUEST_TYPE_SEARCH_PROPERTY_LIST)
   	    		url_servp = ServerIntegrations.searchproperty;
   	    	else if (requestType == MainActivity.REQUEST_TYPE_USER_DETAILS)
   	    		url_servp = ServerIntegrations.userdetail;
   	    	else {
   	    		// An unmapped type stops here with a null result; the finally block still closes
   	    		// the helper.
   	    		Log.e(TAG,"invalid request type : "+requestType);
   	    		return jsonObjRst;
   	    	}

    	    // A null response and an empty object are both treated as failure below.
    	    JSONObject resp = HttpClientRequest.makeRequest(url_servp,hparams);
    	    Log.i(TAG,"json 2: "+resp);
    	    if (resp != null) {
    	    	Log.i(TAG,"resp is not null");
    	    	// A non-empty response must carry all three status fields; if any is missing,
    	    	// getString throws a JSONException that the catch below turns into a null result.
    	    	if (resp.length() > 0) {    	    		    	    		
    				String mesgStatusCode = resp.getString("mesgStatusCode");
    				String hostRespStatusCode = resp.getString("hostRespStatusCode");
    				String hostResErrorMessg = resp.getString("hostResErrorMessg");
    				Log.i(TAG,"mesgStatusCode: "+mesgStatusCode);
    				Log.i(TAG,"hostRespStatusCode: "+hostRespStatusCode);
    				Log.i(TAG,"hostResErrorMessg: "+hostResErrorMessg);
    				
    				// Any status other than "001" takes the error path and returns null, though
    				// the dialog and the FB registration below may still run.
    				if (!mesgStatusCode.equals("001")) {
    					
    					// Only for my favourite does the dialog get a "Dismiss" button, which
    					// sends the user back to the home item through the activity that holds the
    					// favourites list.
    					if (requestType == MainActivity.REQUEST_TYPE_MY_FAVOURITE) {
    						negativeMsg = "Dismiss";
    						onNegativeClickListener = new DialogInterface.OnClickListener() {
    	  		 				public void onClick(final DialogInterface dialog, final int which) {
    	 							Log.i(TAG,"onlogin click which: "+which);
    	 							// handle back to type 0
    	 							((MainActivity)myFavouriteList.getSherlockActivity()).selectItem(MainActivity.SELECTITEM_HOME,false);    	    					    		
    						   		}
    	  			        	 };    	   					
    					}
    					
    				    // A failed FB login with status "005" or "009" starts FB registration
    				    // through mainActivity; the dialog below is still shown afterwards.
    				    if (requestType == MainActivity.REQUEST_TYPE_LOGIN_FB && (mesgStatusCode.equals("005") || mesgStatusCode.equals("009"))) {
    				    	//  http code 005 or 009
    						Log.i(TAG,"is 005 or 009");
    						mainActivity.performFBRegistration();
    				    } 
    				    
    				    // Property detail failures show no dialog. For every other type the
    				    // Context passed to execute must be a MainActivity, or the cast throws and
    				    // is caught below.
    				    if (requestType != MainActivity.REQUEST_TYPE_PROPERTY_DETAILS) {
    				    	((MainActivity)context).alertDialog("Information",hostRespStatusCode+": "+hostResErrorMessg,"", null, negativeMsg,onNegativeClickListener);      	   
    				    }
    				}
    				else {
    				
    					// On success each type wraps one part of the response under "data"; the
    					// two logins and FB register keep the whole response object.
    					if (requestType == MainActivity.REQUEST_TYPE_LOGIN_FB || requestType == MainActivity.REQUEST_TYPE_LOGIN_NORMAL || requestType == MainActivity.REQUEST_TYPE_FB_REGISTER) {
    				  		      
    				  		jsonObjRst = new JSONObject();
    				  		jsonObjRst.put("data",resp); 
    				  		
    					}
    					else if (requestType == MainActivity.REQUEST_TYPE_LOGOUT) {  					       						
    					
    						jsonObjRst = new JSONObject();
    						jsonObjRst.put("data",resp);          						     	   				  
    						
    					}
    	   		     
    	   				else if (requestType == MainActivity.REQUEST_TYPE_FIND_AN_AGENT) {
    						
    				    	// Agent search expects a "agentData" array; a missing or non-array
    				    	// value throws before jsonObjRst is assigned, so the result stays
    				    	// null.
    				    	JSONArray agentData = resp.getJSONArray("agentData");
    				    	
    				    	jsonObjRst = new JSONObject();          
    			    		jsonObjRst.put("data",agentData); 
    	   					
    				    }
    	   				else if (requestType == MainActivity.REQUEST_TYPE_PROPERTY_DETAILS) {
    				    	JSONObject propertyDetailData = resp.getJSONObject("propertyDetailData");
    				    	
    				    	jsonObjRst = new JSONObject();          
    			    		jsonObjRst.put("data",propertyDetailData); 
    	   					
    				    }     	 
    	   				else if (requestType == MainActivity.REQUEST_TYPE_AGENTS_DETAILS || requestType == MainActivity.REQUEST_TYPE_GET_AGENTS_DETAILS) {
    				    	// The same "agentData" key is read as an object here, while agent
    				    	// search reads it as an array.
    				    	JSONObject agentDetailData = resp.getJSONObject("agentData");
    				    	
    				    	jsonObjRst = new JSONObject();          
    			    		jsonObjRst.put("data",agentDetailData); 
    	   					
    				    }  
    	   				else if (requestType == MainActivity.REQUEST_TYPE_ADD_TO_MY_FAV || requestType == MainActivity.REQUEST_TYPE_SUBMIT_ENQUIRY_AGENT || requestType == MainActivity.REQUEST_TYPE_SUBMIT_ENQUIRY_DEVELOPER) {
    				    	 // These types need no payload; an empty object under "data" only
    				    	 // tells the screen the request succeeded.
    				    	 jsonObjRst = new JSONObject();          
    						 jsonObjRst.put("data",new JSONObject());       					     
    	   					
    				    }
    	   				else if (requestType == MainActivity.REQUEST_TYPE_FIND_AN_DEVELOPER) {
    				    	// Developer search reads its list from the "developerData" array.
    				    	JSONArray developerData = resp.getJSONArray("developerData");
    				    	
    				    	jsonObjRst = new JSONObject();          
    			    		jsonObjRst.put("data",developerData); 
    	   					
    				    }     	   				
    	   				else if (requestType == MainActivity.REQUEST_TYPE_GET_DEVELOPER_DETAILS || requestType == MainActivity.REQUEST_TYPE_DEVELOPER_DETAILS) {
    				    	
    				    	// Both developer detail types read the "developerDetailData" object.
    				    	JSONObject developerDetailData = resp.getJSONObject("developerDetailData");
    				    	
    				    	jsonObjRst = new JSONObject();          
    			    		jsonObjRst.put("data",developerDetailData); 
    	   					
    				    }    
    	   				else if (requestType == MainActivity.REQUEST_TYPE_USER_DETAILS) {
    				    	
    				    	// User details come from the "userData" object.
    				    	JSONObject userData = resp.getJSONObject("userData");
    				    	
    				    	jsonObjRst = new JSONObject();          
    			    		jsonObjRst.put("data",userData); 
    	   					
    				    }    
    	   				else if (requestType == MainActivity.REQUEST_TYPE_GET_ARTICLE_LIST) {
    				    	
    				    	// The article list is read from the "articleData" array.
    				    	JSONArray articleData = resp.getJSONArray("articleData");
    				    	
    				    	jsonObjRst = new JSONObject();          
    			    		jsonObjRst.put("data",articleData);					    	
    				    }
    	   				else if (requestType == MainActivity.REQUEST_TYPE_ARTICLE_DETAILS) {
    				    	
    				    	// A single article's details come from the "articleDetailData" object.
    				    	JSONObject articleDetailData = resp.getJSONObject("articleDetailData");
    				    	
    				    	jsonObjRst = new JSONObject();          
    			    		jsonObjRst.put("data",articleDetailData);				    	
    				    }
    	   				else if (requestType == MainActivity.REQUEST_TYPE_SEARCH_PROPERTY_NEAR_BY) {
    				    	
    				    	// Nearby search reads the "propertyData" array, the same key as the
    				    	// general search branch below.
    				    	JSONArray findPropertyData = resp.getJSONArray("propertyData");
    				    	
    				    	jsonObjRst = new JSONObject();          
    			    		jsonObjRst.put("data",findPropertyData);					    	
    				    }
    	   				else {
    				    	
    				    	// Reached by my favourite and by the plain, agent, developer and list
    				    	// property searches; each of them expects a "propertyData" array.
    				    	JSONArray searchPropertyData = resp.getJSONArray("propertyData");
    				    	
    				    	jsonObjRst = new JSONObject();          
    			    		jsonObjRst.put("data",searchPropertyData);					    	
    				    }
    	   		        
    	   		        
    	    		}
    	    		
    	    	} else {
    	    		// An empty response object logs and leaves the result null.
    	    		Log.e(TAG,"json length is 0");
    	    	}
    	    } else {
    	    	// A null response logs and leaves the result null.
    	    	Log.e(TAG,"resp is null");
    	    }

   	    } catch(Exception e){	
   	    	// Covers JSON lookups, the MainActivity cast and request errors. jsonObjRst is
   	    	// assigned only after the payload lookup succeeds, so a failed lookup returns null.
   	    	Log.e(TAG,"httpJsonRequest Exception: "+e.getMessage());
   	    	e.printStackTrace();   	    	
   	    } finally {
   	       // Runs on every exit path, including the early return for an unknown type.
   	       if (db != null) db.close();	
   	    }
   	    
   	    // Either the wrapped "data" object or null; onPostExecute passes it on unchanged.
   	    return jsonObjRst;
  	}  
  
}
