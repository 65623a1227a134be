/*
 * Shows one agent's profile and lets the user either send an enquiry to that agent or fetch the
 * agent's property listings. onResume copies the static a* fields into the views, so they must be
 * set before the fragment resumes. Each button builds a parameter map with a SHA-1 signature and
 * hands it to Scheduler together with a request type. onBackgroundTaskCompleted dispatches on that
 * type to show the result. For a listing reply, it fills PropertyListArray, which was cleared just
 * before the request, and then switches to SearchPropertyList.
 */
package com.solvotro.efyapp.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.solvotro.efyapp.MainActivity;
import com.solvotro.efyapp.R;
import com.solvotro.efyapp.Scheduler;
import com.solvotro.efyapp.constants.Constant;
import com.solvotro.efyapp.constants.ImageUtil;
import com.solvotro.efyapp.constants.ServerIntegrations;
import com.solvotro.efyapp.constants.UniqueIds;
import com.solvotro.efyapp.data.PropertyListArray;
import com.solvotro.efyapp.tools.Application;
import com.solvotro.efyapp.tools.Decryptions;
import com.solvotro.efyapp.tools.ProgressHUD;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**Fragment for viewing Agent details
 */
public class AgentDetails extends SherlockFragment  {
	private final static String TAG = "AgentDetails";
	
	/**
	 * Set to true on the first resume and cleared in onStop and after every reply.
	 */
	static public boolean isQuery = false;
	/**
	 * Parsed with Integer.parseInt when a button is clicked or a listing arrives, so it must hold
	 * a decimal integer; onResume also calls equals on it, so it must not be null.
	 */
	static public String aid;
	static public String aname;
	static public String acompany;
	static public String amsisdn;
	static public String aemail;
	static public String aarea;
	static public String adesc;
	/**
	 * Used as an image URL; when it is null or empty, no download starts.
	 */
	static public String aphotoid;
	static public String astate;

	private ImageView propertydetail_image;
	private TextView textview_agent_area, textview_agent_msisdn, textview_agent_email, textview_agent_desc, textview_agent_name, textview_agent_company;
	EditText edittext_cp_name, edittext_cp_email, edittext_cp_msisdn, edittext_cp_remarks;
	private Button button_enquiry, button_view_my_property_listing;
	/**
	 * Holds the most recent loading dialog; each request replaces it, and both onStop and the
	 * reply handler dismiss it.
	 */
	private ProgressHUD progressHUD;
	
	/**
	 * Stays 0 here; it is sent as searchType and handed on to SearchPropertyList.
	 */
	private int searchType =0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only inflates and looks up views; onActivityCreated attaches listeners and onResume
		// fills content, so these references must exist before either runs.
		final View rootView = inflater.inflate(R.layout.fragment_agent_details, container, false);

		propertydetail_image = (ImageView) rootView.findViewById(R.id.propertydetail_image);
		textview_agent_name = (TextView) rootView.findViewById(R.id.textview_agent_name);
		textview_agent_company = (TextView) rootView.findViewById(R.id.textview_agent_company);
		textview_agent_area = (TextView) rootView.findViewById(R.id.textview_agent_area);
		textview_agent_msisdn = (TextView) rootView.findViewById(R.id.textview_agent_msisdn);
		textview_agent_email = (TextView) rootView.findViewById(R.id.textview_agent_email);
		textview_agent_desc = (TextView) rootView.findViewById(R.id.textview_agent_desc);
		edittext_cp_name = (EditText) rootView.findViewById(R.id.edittext_cp_name);
		edittext_cp_email = (EditText) rootView.findViewById(R.id.edittext_cp_email);
		edittext_cp_msisdn = (EditText) rootView.findViewById(R.id.edittext_cp_msisdn);
		edittext_cp_remarks= (EditText) rootView.findViewById(R.id.edittext_cp_remarks);
		button_enquiry= (Button) rootView.findViewById(R.id.button_enquiry);
		button_view_my_property_listing= (Button) rootView.findViewById(R.id.button_view_my_property_listing);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i(TAG, "onCreateView " );
		
		// handle button submit enquiry action
		button_enquiry.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    // Hides the keyboard before the loading dialog appears.
			    InputMethodManager imm = (InputMethodManager)getSherlockActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow(edittext_cp_name.getWindowToken(), 0);
			    
				// Enquiry type 0 with the agent id as enqId; the form text is passed as typed, so
				// empty fields go out as empty strings.
				httpSubmitEnquiry(0, Integer.parseInt( aid ), edittext_cp_name.getText().toString(), edittext_cp_email.getText().toString(),
						edittext_cp_msisdn.getText().toString(), edittext_cp_remarks.getText().toString() );
			}
		});
		
		//handle button to get Agent property listing
		button_view_my_property_listing.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Lists are emptied before the request because the reply handler only appends;
				// without this, rows from an earlier search would stay at the front.
				Log.i(TAG, "button_view_my_property_listing onclick" );		       
		        // get property listing from webserver
		        PropertyListArray.clearArr();
		        httpGetAgentPropertyListing(  Integer.parseInt( aid ));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reports a screen view through MainActivity on every resume, not only the first.
		String screenname = Constant.GASCREEM_AGENT_DETAIL_PAGE;
		((MainActivity)getActivity()).onSendGoogleAnalyticsCreateScreenView(this.getSherlockActivity(), screenname);
		Log.i(TAG, "resume isQuery: " + isQuery + " , aid:" + aid);
		
		// The drawable acts as the placeholder while the URL loads.
		if( aphotoid != null ){
			if( !aphotoid.equals("") ){
				UrlImageViewHelper.setUrlDrawable(propertydetail_image, aphotoid, R.drawable.mobile_agentdetail_07 );
			}
		}

		textview_agent_name.setText(aname);
		textview_agent_company.setText(acompany);
		textview_agent_area.setText(aarea);
		textview_agent_msisdn.setText(amsisdn);
		textview_agent_email.setText(aemail);
		textview_agent_desc.setText(adesc);
		
		// The form is cleared on every resume, so text typed before leaving the screen is lost.
		edittext_cp_name.setText("");
		edittext_cp_email.setText("");
		edittext_cp_msisdn.setText("");
		edittext_cp_remarks.setText("");

		// Marks the screen as queried; onStop and each reply clear the flag again.
		if (!isQuery) {
			isQuery = true;
			if (!aid.equals("")) {

			}
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i(TAG, "onstop");
		// progressHUD is null until the first request is made, hence the check.
		if (progressHUD != null) {
			progressHUD.dismiss();
		}
		isQuery = false;
	}
	
	//http function to submit enquiry
	public void httpSubmitEnquiry(int etype, int eid, String ename, String eemail, String emsisdn, String einfo)
	{
		// Cancelling only closes the dialog; the request still runs and its reply is still
		// handled.
		progressHUD = ProgressHUD.show(getActivity(), "Loading", true, true, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				progressHUD.dismiss();
			}
		});

		// The stored device id must be a numeric string, since parseInt throws otherwise.
		String mobiledeviceid = ((MainActivity) getActivity()).getDB().getmobiledeviceid();
		Log.i(TAG, "mobiledeviceid : " + mobiledeviceid);

		// Raw map mixing Integer and String values, read by Scheduler as the request parameters.
		HashMap hm = new HashMap();
		String sParams = "";													//for sha1 signature
		String sSecret = "SIGNATURE_KEY_PLACEHOLDER";							//signing key
		
		hm.put("version", Application.getVersionCode(getSherlockActivity()));	//android version code
		hm.put("appId", UniqueIds.appid); 
		hm.put("mobileDeviceId", Integer.parseInt(mobiledeviceid));
		hm.put("enqType", etype ); 
		hm.put("enqId", eid); 
		hm.put("euName", ename); 
		hm.put("euEmail", eemail); 
		hm.put("euPhone", emsisdn); 
		hm.put("euInfo", einfo ); 
		
		// Local time in day-month-year 24-hour form; the same string goes into the signature, so
		// both must match.
		String currentTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
		hm.put("reqTime", currentTime);  
		
		//get signature
		sParams = hm.get("appId").toString() +
				Integer.parseInt(hm.get("mobileDeviceId").toString()) +
				etype +
				eid + ename + eemail + emsisdn + einfo + currentTime + sSecret;
		
		// The signature input joins appId, device id, etype, eid, name, email, phone, info, time
		// and then the key, with no separators; because the expression starts with a String, each
		// + appends digits instead of adding. For appId "3", device 12, etype 0, eid 45 the string
		// begins "312045", and reordering the pieces changes the digest.
		String sha1AllParams = null;
		try {
			sha1AllParams = Decryptions.sha1(sParams);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// The digest string is uppercased before being stored as sign.
		hm.put("sign", sha1AllParams.toUpperCase() ); 
				
		// Activity, request type and params go to Scheduler in this order; the request type later
		// selects the branch in onBackgroundTaskCompleted.
		Object obj[] = new Object[3];
		obj[0] = getActivity();
		obj[1] = MainActivity.REQUEST_TYPE_SUBMIT_ENQUIRY_AGENT;
		obj[2] = hm;
		new Scheduler(this).execute(obj);
	}
	
	//http function to get agent property listing
	public void httpGetAgentPropertyListing(int aid)
	{
		// The aid parameter shadows the static field and is already an int here.
		progressHUD = ProgressHUD.show(getActivity(), "Loading", true, true, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				progressHUD.dismiss();
			}
		});

		String mobiledeviceid = ((MainActivity) getActivity()).getDB().getmobiledeviceid();
		Log.i(TAG, "mobiledeviceid : " + mobiledeviceid);

		HashMap hm = new HashMap();
		String sParams = "";													//for sha1 signature
		String sSecret = "SIGNATURE_KEY_PLACEHOLDER";							//signing key
		
		hm.put("version", Application.getVersionCode(getSherlockActivity()));   //android version code
		hm.put("appId", UniqueIds.appid); 
		hm.put("mobileDeviceId", Integer.parseInt(mobiledeviceid));
		// Every filter is zero or empty except aId, so results depend only on the agent.
		hm.put("searchType", searchType); 
		hm.put("statesData", 0 );
		hm.put("areaData", 0 );
		hm.put("pType", 0 );
		hm.put("searchKey", "" );
		hm.put("sqftMin", 0 );
		hm.put("sqftMax", 0 );
		hm.put("aId", aid );
		hm.put("dId", 0 );
		hm.put("searchStart", 0);
		hm.put("pmin", 0);		//ptmin
		hm.put("pmax", 0);		//ptmax
		
		String currentTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
		hm.put("reqTime", currentTime);  
		
		//get signature
		sParams = hm.get("appId").toString() +
				Integer.parseInt(hm.get("mobileDeviceId").toString()) +
				1 +//searchType
				0 +//statesData
				0 +//areaData
				0 +//pType
				0 +//keyword
				0 +//sqftMin
				aid +// aid
				0 +// did
				0 +// searchstart
				0 +// pmin
				0 +// pmax
				currentTime + sSecret;
		
		// The signature input uses literal digits rather than map values for the filters: after
		// appId and device id come 1 and five 0s, then aid, then four 0s, then time and key, with
		// sqftMax left out. With appId "3", device 12 and aid 45 it begins "312100000450000", each
		// + appending digits because the left side is a String.
		String sha1AllParams = null;
		try {
			sha1AllParams = Decryptions.sha1(sParams);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		hm.put("sign", sha1AllParams.toUpperCase() ); 
				
		Object obj[] = new Object[3];
		obj[0] = getActivity();
		obj[1] = MainActivity.REQUEST_TYPE_SEARCH_PROPERTY_AGENT;
		obj[2] = hm;
		new Scheduler(this).execute(obj);
	}

	/**
	 * Handles replies for both request types; the finally block dismisses the dialog and clears
	 * isQuery even after an early return.
	 */
	public void onBackgroundTaskCompleted(JSONObject result, int requestType) {
		Log.i(TAG, "onBackgroundTaskCompleted JSONObject : " + result);
		try {
			// the screen was left before the reply came: nothing to show it on; finally still runs
			if (!isAdded()) return;
			switch (requestType) {
			case MainActivity.REQUEST_TYPE_SUBMIT_ENQUIRY_AGENT://submit enquiry
				// A null result returns with no message shown.
				if (result == null) return;
				try {
					// The success message appears only if "data" is a JSON object; otherwise only
					// a stack trace is printed.
					JSONObject data = result.getJSONObject("data");
					((MainActivity) getActivity()).alertDialog("Information", "Enquiry Submit Successfully.", "", null,"", null);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			break;
			
			case MainActivity.REQUEST_TYPE_SEARCH_PROPERTY_AGENT://view property list by agent
				// A null reply is reported the same way as an empty list.
				if (result == null) {
					((MainActivity) getActivity()).alertDialog("Information", "No Property Found.", "", null,"", null);
					return;
				}
				try {
					JSONArray data = result.getJSONArray("data");
					// Declared outside the loop and reset in the else branch, so a property
					// without pictures does not inherit the previous property's ids.
					String Prpicid = "";
					String Prid = "";
					String nDate = "";
					
					if (data.length() > 0) {
						for (int i = 0; i < data.length(); i++) {
							JSONObject temp = (JSONObject) data.get(i);
							// getString throws on any missing key and jumps to the catch below:
							// the user sees "No Property Found" while rows added before it stay in
							// the lists.
							String Ptype = temp.getString("pType");
							String Pbuilt = temp.getString("pBuilt");
							String Pname = temp.getString("pName");
							String Pprice = temp.getString("pPrice");
							String Pdate = temp.getString("pDate");
							String Pid = temp.getString("pId");
							// Longitude and latitude are only logged, not stored.
							String Plong = temp.getString("pLong");
							String Plat = temp.getString("pLat");
							
							JSONArray dataT = temp.getJSONArray("propertyPictureData");
							
							if (dataT.length() > 0) {
								// Each pass overwrites the three values, so only the last picture
								// counts; with three pictures, the third one's prPicId builds the
								// URL.
								for (int j = 0; j < dataT.length(); j++) {
									JSONObject tempT = (JSONObject) dataT.get(j);
									nDate = tempT.getString("createdDate");
									Prpicid = tempT.getString("prPicId");
									Prid = tempT.getString("prId");
								}
							}else{
								nDate = "";
								Prpicid = "";
								Prid = "";
							}
							Log.i(TAG, i + " Ptype : " + Ptype );
							Log.i(TAG, i + " Pbuilt : " + Pbuilt );
							Log.i(TAG, i + " Pname: " + Pname );
							Log.i(TAG, i + " Pprice: " + Pprice );
							Log.i(TAG, i + " Pdate: " + Pdate );
							Log.i(TAG, i + " Pid: " + Pid );
							Log.i(TAG, i + " Plong: " + Plong );
							Log.i(TAG, i + " Plat: " + Plat );
							Log.i(TAG, i + " createdDate: " + nDate );
							Log.i(TAG, i + " Prpicid: " + Prpicid );
							Log.i(TAG, i + " Prid: " + Prid );
							
							PropertyListArray.propertyid.add(Pid);
							PropertyListArray.propertytype.add(Ptype);
							PropertyListArray.propertybuild.add(Pbuilt);
							// An empty string is stored when there is no picture, so propertyimage
							// keeps the same length as the other lists.
							if( !Prpicid.equals("") ){
								PropertyListArray.propertyimage.add(ImageUtil.formImageUri(ServerIntegrations.bucket_property, Pid, Prpicid ));
							}
							else{
								PropertyListArray.propertyimage.add("");
							}
							PropertyListArray.propertyname.add(Pname);
							PropertyListArray.propertyprice.add(Pprice);
							PropertyListArray.propertydate.add(Pdate);

						}
						// Runs only after all rows are stored; the next screen receives the agent
						// request type, the agent id parsed from the static field, and searchType
						// 0.
						SearchPropertyList movetoSearchPropertyList = new SearchPropertyList(MainActivity.REQUEST_TYPE_SEARCH_PROPERTY_AGENT);
						movetoSearchPropertyList.aid = Integer.parseInt( aid );
						movetoSearchPropertyList.searchType = this.searchType;
						((MainActivity)getActivity()).switchContent(movetoSearchPropertyList);
						
					} else {
						((MainActivity) getActivity()).alertDialog("Information", "No Property Found.", "", null,"", null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					((MainActivity) getActivity()).alertDialog("Information", "No Property Found.", "", null,"", null);
				}
			break;
			}

		} finally {
			// The dialog is dismissed whatever branch ran, including after a JSON error or an
			// early return.
			progressHUD.dismiss();
			isQuery = false;
		}
	}
	
}
