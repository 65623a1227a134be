/*
 * A fragment that lists developers matching a name, one server page at a time, and opens a details
 * screen when a row is tapped. onResume sends the first listing request, and the static isQuery
 * flag stops it from sending a second one while a request is pending. Each http method builds a
 * signed parameter map and passes it to a Scheduler. Replies come back through
 * onBackgroundTaskCompleted. Listing replies fill the parallel static lists in DeveloperListArray
 * and then bind them through generateDeveloperList. A details reply becomes a DeveloperDetails
 * fragment that MainActivity switches to. searchStart holds the page offset, and the next and back
 * buttons move it.
 */
package com.solvotro.efyapp.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.solvotro.efyapp.MainActivity;
import com.solvotro.efyapp.R;
import com.solvotro.efyapp.Scheduler;
import com.solvotro.efyapp.action.ActionBar;
import com.solvotro.efyapp.adapters.DeveloperListAdapter;
import com.solvotro.efyapp.constants.Constant;
import com.solvotro.efyapp.constants.ImageUtil;
import com.solvotro.efyapp.constants.ServerIntegrations;
import com.solvotro.efyapp.constants.UniqueIds;
import com.solvotro.efyapp.data.DeveloperListArray;
import com.solvotro.efyapp.tools.Application;
import com.solvotro.efyapp.tools.CoolMethods;
import com.solvotro.efyapp.tools.Decryptions;
import com.solvotro.efyapp.tools.ProgressHUD;

import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeveloperList extends SherlockFragment{

	private static final String TAG = "DeveloperList";
	private ActionBar actionBar;
	private ListView listView;
	private ProgressBar progressBar;
	private TextView errorText;
	private ProgressHUD progressHUD;
	private TextView topbarTitle;
	private TextView title_text;
	/**
	 * Static, so it is shared by every instance. It is set true before the onResume request and
	 * cleared in the reply handler's finally block and in onStop.
	 */
	public static boolean isQuery = false;
	private Button btn_next,btn_back;
	
	private DialogInterface.OnClickListener onNegativeClickListener = null;
	private String negativeMsg = "";
	/**
	 * Page offset sent as "searchStart", where 0 is the first page. It is changed by the next and
	 * back buttons, and it is stepped back when a later page comes back empty.
	 */
	private int searchStart = 0;
	
	/**
	 * Sent as "dName" and concatenated into the listing signature. It must be assigned before
	 * onResume runs.
	 */
	public String developerName;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_myfavourite, container, false);
		listView = (ListView)rootView.findViewById(R.id.myfavlist_listview);
		title_text = (TextView) rootView.findViewById(R.id.title_text);
		progressBar = (ProgressBar) rootView.findViewById(R.id.myfavlist_progress_circle);
		errorText = (TextView) rootView.findViewById(R.id.myfavlist_error_text);
		
		btn_next = (Button)rootView.findViewById(R.id.btn_next);
		btn_back = (Button)rootView.findViewById(R.id.btn_back);

		return rootView;
	}
	
	@Override  
	public void onActivityCreated(Bundle savedInstanceState) {  
		super.onActivityCreated(savedInstanceState);  
		Log.i(TAG, "onCreateView ");
		
		title_text.setText("Developer Listing");
		
		
		listView.setDividerHeight(0);
		listView.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.i(TAG, "meow: "+scrollState);
				// A value of 1 is AbsListView.SCROLL_STATE_TOUCH_SCROLL, so the keyboard and
				// search focus are dropped only when a finger drag starts, not on a fling or when
				// idle.
				if(scrollState==1){
					CoolMethods.hideKeyboard(getActivity());
					((MainActivity)getActivity()).clearFocusSearchView();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

		});
		
		// Only the next button is wired here. The back button gets its listener in the listing
		// reply, once the offset is past the first page.
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG, "btn_next onclick");
				// The offset moves before the request is sent. If that page turns out empty, the
				// reply handler moves it back.
				searchStart = Constant.increaseSearchStart(searchStart);
				httpGetDeveloperListing(developerName,searchStart);
				
			}

		});
		
		
    }
	
	@Override
	public void onResume() {
		super.onResume(); // Always call the superclass method first
		Log.i(TAG, "resume isQuery: " + isQuery);
		if (!isQuery)
		{
			isQuery = true;
			httpGetDeveloperListing(developerName,searchStart);	
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Log.i(TAG, "onstop");
		// Emptying the static lists and clearing isQuery means the next onResume fetches a fresh
		// page instead of showing stale rows.
		DeveloperListArray.clearArr();
		isQuery = false;
		if (progressHUD != null)
		{
			progressHUD.dismiss();
		}
	}
	
	private void generateDeveloperList(){
		// The adapter receives the five parallel lists from DeveloperListArray. Index i in each
		// list must describe the same developer, which the reply loop ensures by adding one entry
		// to every list per developer.
		DeveloperListAdapter agentlistAdapter = new DeveloperListAdapter(getActivity(),DeveloperListArray.id, DeveloperListArray.photoid, 
				DeveloperListArray.name,DeveloperListArray.msisdn,DeveloperListArray.email);
		listView.setAdapter(agentlistAdapter);
		listView.setOnItemClickListener(onClickListener);
		listView.setItemsCanFocus(false);
		
		// The progress bar and error text are hidden only when at least one row exists.
		if(DeveloperListArray.id.size()>0){
			Log.i(TAG, "is greater than 0");
			setSuccessLoad();
		}
	}
	
	AdapterView.OnItemClickListener onClickListener = new AdapterView.OnItemClickListener() {  
        public void onItemClick(  
            AdapterView<?> arg0,View arg1,int arg2,long arg3) {  
                Log.i(TAG, "onClickListener item clicked");
                
                // The click position indexes the id list, because the adapter was built from those
                // same lists.
                httpGetDeveloperDetails(DeveloperListArray.id.get(arg2));
        }  
    };  
	
    public void httpGetDeveloperDetails(String id) {		
    	// Cancelling only dismisses the dialog. The request keeps running, and its reply is still
    	// handled.
    	progressHUD = ProgressHUD.show(getActivity(), "Loading", true, true,
				new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						progressHUD.dismiss();
					}

				});
		                
        String mobiledeviceid = ((MainActivity)getActivity()).getDB().getmobiledeviceid();
        Log.i(TAG, "mobiledeviceid : "+mobiledeviceid); 
        
        HashMap<String , Object> params = new HashMap<String, Object>();
        params.put("version", Application.getVersionCode(getSherlockActivity()));
        params.put("appId", UniqueIds.appid);
        // Integer.parseInt throws NumberFormatException if the stored device id or the row id is
        // not numeric.
        params.put("mobileDeviceId", Integer.parseInt(mobiledeviceid));    
        params.put("dId", Integer.parseInt(id));
        
        // The same timestamp string goes into both reqTime and the signature, so they always
        // match.
        String reqdate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
        params.put("reqTime", reqdate);
        
        // request signature: SHA-1 over the concatenated params and the shared key
       	String raw_sign = params.get("appId").toString()+
       			Integer.parseInt(params.get("mobileDeviceId").toString())+
       			Integer.parseInt(id)+
       			reqdate+
       			"SIGN_KEY_PLACEHOLDER";
  
       	String sha1_sign = null;
       	try {
			sha1_sign = Decryptions.sha1(raw_sign);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
       	// The digest is uppercased before it is sent as "sign".
       	params.put("sign", sha1_sign.toUpperCase());

        // The order is context, request type, then params. The request type is the value
        // onBackgroundTaskCompleted branches on.
        Object[] object = { getActivity(), 
        		MainActivity.REQUEST_TYPE_GET_DEVELOPER_DETAILS,
                 params };
 
        Scheduler task = new Scheduler(this);
        task.execute(object);
                       
	}   
    
    
    public void httpGetDeveloperListing(String name, int searchStart) {		
    	progressHUD = ProgressHUD.show(getActivity(), "Loading", true, true,
				new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						progressHUD.dismiss();
					}

				});
		                
        String mobiledeviceid = ((MainActivity)getActivity()).getDB().getmobiledeviceid();
        Log.i(TAG, "mobiledeviceid : "+mobiledeviceid); 
        
        HashMap<String , Object> params = new HashMap<String, Object>();
        params.put("version", Application.getVersionCode(getSherlockActivity()));
        params.put("appId", UniqueIds.appid);
        params.put("mobileDeviceId", Integer.parseInt(mobiledeviceid));    
        params.put("dName", name);
        params.put("searchStart", searchStart);
        
        String reqdate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
        params.put("reqTime", reqdate);
        
        // request signature: SHA-1 over the concatenated params and the shared key
       	String raw_sign = params.get("appId").toString()+
       			Integer.parseInt(params.get("mobileDeviceId").toString())+
       			name+
       			reqdate+
       			"SIGN_KEY_PLACEHOLDER";
  
       	String sha1_sign = null;
       	try {
			sha1_sign = Decryptions.sha1(raw_sign);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
       	params.put("sign", sha1_sign.toUpperCase());

        Object[] object = { getActivity(), 
        		MainActivity.REQUEST_TYPE_FIND_AN_DEVELOPER,
                 params };
 
        Scheduler task = new Scheduler(this);
        task.execute(object);
                       
	}    
    
	/**
	 * Handles both request types. A listing reply refills the lists or reports an empty page, and
	 * a details reply opens the details screen.
	 */
	public void onBackgroundTaskCompleted(JSONObject json, int typeWebserviceTask) {
		Log.i(TAG, "onBackgroundTaskCompleted JSONObject : "+json);
		
		try{
			// the screen was left before the reply came: nothing to show it on; finally still runs
			if (!isAdded()) return;
			if (json != null) {
				if(typeWebserviceTask==MainActivity.REQUEST_TYPE_FIND_AN_DEVELOPER){
				
					// getJSONArray throws JSONException when "data" is absent or is not an array,
					// which lands in the catch below.
					JSONArray developerList = json.getJSONArray("data");
					if (developerList != null) {
						
						if(developerList.length()>0){
							
							btn_next.setVisibility(View.VISIBLE);
							// The back button appears only once the offset is at least one full
							// step past the start.
							if(searchStart>=Constant.SEARCH_START_INCREASE_VALUE){
								btn_back.setVisibility(View.VISIBLE);
				    			btn_back.setOnClickListener(onBackClickListner);
							}
							else{
								btn_back.setOnClickListener(null);
				    			btn_back.setVisibility(View.GONE);
							}
							String id, photoid, name, msisdn, email;
							// The lists are cleared before refilling, so they hold only the page
							// just received.
							DeveloperListArray.clearArr();
							
				
							for (int i = 0; i < developerList.length(); i++) {
								JSONObject developer_obj = (JSONObject) developerList.get(i);
			
								id = developer_obj.getString("dId");
								photoid = developer_obj.getString("dImageId");
								name = developer_obj.getString("dName");
								// The list reply carries no phone number, so this column stays
								// empty. The phone number comes only from the details reply.
								msisdn = "";
								email = developer_obj.getString("dEmail");
								
								if(photoid==null){
									photoid = "";
								}
								else{
									photoid = photoid.trim();
								}
								
								Log.i(TAG, i+" id : "+id);
								Log.i(TAG, i+" photoid : "+photoid);
								Log.i(TAG, i+" name: "+name);
								Log.i(TAG, i+" msisdn: "+msisdn);
								Log.i(TAG, i+" email: "+email);
								
								DeveloperListArray.id.add(id);
								// A non-empty image id becomes a URI built from the developer
								// bucket and the developer id. An empty one adds "" so all five
								// lists keep equal length.
								if(!photoid.equals("")){
									DeveloperListArray.photoid.add(ImageUtil.formImageUri(ServerIntegrations.bucket_developer, id, photoid));
								}
								else{
									DeveloperListArray.photoid.add("");
								}
								DeveloperListArray.name.add(name);
								DeveloperListArray.msisdn.add(msisdn);
								DeveloperListArray.email.add(email);
		
							}
							
							generateDeveloperList();
						}
						else {
							Log.i(TAG, "is 0");
							
							// An empty page hides the next button whichever branch below runs.
							btn_next.setVisibility(View.GONE);
							
							negativeMsg = "Dismiss";
							onNegativeClickListener = new DialogInterface.OnClickListener() {
			    				 
				  	          public void onClick(DialogInterface dialog, int which) {
				  	            Log.i(TAG, "onlogin click which: "+which);
				  	            ((MainActivity)getSherlockActivity()).onBackPressed();
				  	          }
				  	        };
							
				  	        // At offset 0, nothing matched at all, and the dialog's Dismiss button
				  	        // leaves the screen. On a later page, the offset steps back to the
				  	        // last page that had rows and the current list stays in place.
				  	        if(searchStart==0){
				  	        	((MainActivity)getActivity()).alertDialog("Information", "No Developer(s) Found", "", null, negativeMsg, onNegativeClickListener);
				  	        }
				  	        else{
				  	        	searchStart = Constant.decreaseSearchStart(searchStart);
				  	        	((MainActivity)getActivity()).alertDialog("Information", "Current Developer(s) list is latest", "", null, "", null);
				  	        }
						}
					}
					else {
						Log.i(TAG, "AgentList is null");
					}
				}
				else if(typeWebserviceTask==MainActivity.REQUEST_TYPE_GET_DEVELOPER_DETAILS){
					// Every key is read with getString, so any missing field throws into the catch
					// instead of opening a partly filled screen.
					JSONObject developer_obj = json.getJSONObject("data");
					Log.i(TAG, "json: "+developer_obj);
					
					String add = developer_obj.getString("dAdd");
					String regno = developer_obj.getString("dRegno");
					String phone = developer_obj.getString("dPhone");
          String email = developer_obj.getString("dEmail");
          String comname = developer_obj.getString("dComname");
          String url = developer_obj.getString("dUrl");
          String imgid = developer_obj.getString("dImageId");
          String id = developer_obj.getString("dId");
					
					DeveloperDetails developerDetails = new DeveloperDetails();					
					developerDetails.add = add;
					developerDetails.regno = regno;
					developerDetails.msisdn = phone;
					developerDetails.email = email;
					developerDetails.companyname = comname;
					developerDetails.url = url;
					
					// A blank image id stays "" rather than being turned into a URI.
					if(!imgid.equals("")){
						developerDetails.imageid = ImageUtil.formImageUri(ServerIntegrations.bucket_developer, id, imgid);
					}
					else{
						developerDetails.imageid = "";
					}
					developerDetails.id = id;
					
					((MainActivity) getActivity()).switchContent(developerDetails);
					
				}	
			}
		}
		catch (JSONException e) {
			// A JSONException from either reply type shows the same "No Developer(s) Found"
			// message.
			e.printStackTrace();
			((MainActivity)getActivity()).alertDialog("Information", "No Developer(s) Found", "", null, "", null);
		}
		finally{
			// The finally block also runs after the early return for a detached fragment, so the
			// HUD is always dismissed and isQuery is cleared.
			if(progressHUD!=null){
				progressHUD.dismiss();
			}
			isQuery = false;
		}			
			
	}
    
	/**
	 * Called only when the list has rows. It hides the loading spinner and clears any error text.
	 */
	public void setSuccessLoad() {
		progressBar.setVisibility(View.GONE);
		errorText.setText("");
		errorText.setVisibility(View.GONE);
	}
	
	View.OnClickListener onBackClickListner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.i(TAG, "btn_backt onclick");
			
			// From the first step the offset goes straight to 0 and the back button is hidden.
			// Deeper pages step back through Constant.decreaseSearchStart.
			if(searchStart==Constant.SEARCH_START_INCREASE_VALUE){
    			searchStart = 0;
    			btn_back.setOnClickListener(null);
    			btn_back.setVisibility(View.GONE);
    		}
    		else{
				searchStart = Constant.decreaseSearchStart(searchStart);
			}
			
			httpGetDeveloperListing(developerName,searchStart);
			
		}

	};

}
