/*
 * A developer detail screen that shows the developer's data and lets the user send an enquiry or
 * open the developer's property listings. The screen data comes from public static fields that are
 * set outside this fragment and copied into the views on every resume. Both buttons build a
 * parameter map, sign it with an uppercased SHA-1 of the concatenated values plus a fixed suffix,
 * and hand the activity, a request type and the map to a new Scheduler. Replies arrive in
 * onBackgroundTaskCompleted, which branches on the request type and always dismisses the shared
 * progressHUD and clears isQuery.
 */
package com.solvotro.efyapp.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class DeveloperDetails extends SherlockFragment {
	private static final String TAG = "AgentDetails";
	private ImageView image;
	/**
	 * These are filled in from outside before the fragment is shown; onResume reads them again
	 * each time, so changing them takes effect on the next resume.
	 */
	public static String imageid, companyname, regno, url, add, msisdn, email;

	private TextView textview_company_name, textview_regno, textview_website,
	textview_desc, textview_add, textview_msisdn, textview_email;

	/**
	 * Set to true on the first resume and cleared in onStop and after every handled reply.
	 */
	public static boolean isQuery = false;
	EditText edittext_cp_name, edittext_cp_email, edittext_cp_msisdn,
	edittext_cp_remarks;
	private Button button_enquiry, button_view_my_property_listing;

	private ProgressHUD progressHUD;
	/**
	 * Never changed here, so it is always 0; it is sent both as a map entry and inside the signed
	 * string.
	 */
	private int searchType=0;
	/**
	 * Must hold a numeric string: both click handlers and the listing reply parse it with
	 * Integer.parseInt, which throws NumberFormatException on null or non-digits.
	 */
	public static String id;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View rootView = inflater.inflate(
				R.layout.fragment_developer_details, container, false);
		
		image = (ImageView) rootView.findViewById(R.id.image);
		textview_company_name = (TextView) rootView
				.findViewById(R.id.textview_company_name);
		textview_regno = (TextView) rootView
				.findViewById(R.id.textview_regno);
		textview_website = (TextView) rootView
				.findViewById(R.id.textview_website);
		textview_add = (TextView) rootView
				.findViewById(R.id.textview_add);
		textview_msisdn = (TextView) rootView
				.findViewById(R.id.textview_msisdn);
		textview_email = (TextView) rootView
				.findViewById(R.id.textview_email);
		textview_desc = (TextView) rootView.findViewById(R.id.textview_desc);
		edittext_cp_name = (EditText) rootView
				.findViewById(R.id.edittext_cp_name);
		edittext_cp_email = (EditText) rootView
				.findViewById(R.id.edittext_cp_email);
		edittext_cp_msisdn = (EditText) rootView
				.findViewById(R.id.edittext_cp_msisdn);
		edittext_cp_remarks = (EditText) rootView
				.findViewById(R.id.edittext_cp_remarks);

		button_enquiry = (Button) rootView.findViewById(R.id.button_enquiry);
		button_view_my_property_listing = (Button) rootView
				.findViewById(R.id.button_view_my_property_listing);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		
		Log.i(TAG, "onCreateView ");
		// Listeners are attached here rather than in onCreateView, once the button fields from the
		// inflated layout are set.
		button_enquiry.setOnClickListener(new View.OnClickListener() {
			//Logic for Submit Enquiry.
			public void onClick(View v) {
				String name = edittext_cp_name.getText().toString();
				String email = edittext_cp_email.getText().toString();
				String msisdn = edittext_cp_msisdn.getText().toString();
				String remarks = edittext_cp_remarks.getText().toString();

				int enquiryType = 2;
				// The id is parsed before the form checks run, so a bad id throws even when the
				// form is incomplete.
				int target_id = Integer.parseInt(id);
				Log.i(TAG, "id :" + id);

				if (name.equals("")) {
					((MainActivity) getActivity()).alertDialog(
							"Information", "Name cannot be empty.", "", null,
							"", null);

				} else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
					((MainActivity) getActivity()).alertDialog(
							"Information", "Invalid email address", "", null,
							"", null);

				} else if (msisdn.equals("")) {
					((MainActivity) getActivity()).alertDialog(
							"Information", "Phone cannot be empty.", "", null,
							"", null);

				} else if (remarks.equals("")) {
					((MainActivity) getActivity()).alertDialog(
							"Information", "Remarks cannot be empty.", "",
							null, "", null);
				} else {
					// The fixed value 2 is sent as enqType and also goes into the signature.
					httpSubmitEnquiry(enquiryType, target_id, name, email,
							msisdn, remarks);
				}
			}
		});//view property list

		button_view_my_property_listing.setOnClickListener(new View.OnClickListener() {
			//Logic for view dev list of properties.
			@Override
			public void onClick(View view) {
				Log.i(TAG, "button_view_my_property_listing onclick");
				// Clearing first means the list holds only this developer's results, because the
				// reply handler only appends.
				PropertyListArray.clearArr();
				httpGetDeveloperPropertyListing(Integer.parseInt(id));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Google Analytics
		String screenname = Constant.GASCREEM_DEVELOPER_DETAIL_PAGE;
		((MainActivity) getActivity()).onSendGoogleAnalyticsCreateScreenView(
				getSherlockActivity(), screenname);

		Log.i(TAG, "resume isQuery: " + isQuery + " , id:" + id);
		// The image is loaded only for a non-empty URL, with mobile_agentdetail_07 as the default
		// drawable.
		if (imageid != null && !imageid.equals("")) {
			UrlImageViewHelper.setUrlDrawable(image, imageid,
					R.drawable.mobile_agentdetail_07);
		}
		textview_company_name.setText(companyname);
		textview_regno.setText(regno);
		textview_website.setText(url);
		textview_add.setText(add);
		textview_msisdn.setText(msisdn);
		textview_email.setText(email);
		// The description and all four enquiry fields are emptied on each resume, so typed text
		// does not survive leaving the screen.
		textview_desc.setText("");
		edittext_cp_name.setText("");
		edittext_cp_email.setText("");
		edittext_cp_msisdn.setText("");
		edittext_cp_remarks.setText("");

		if (isQuery == false) {
			isQuery = true;
			id.equals("");
		}

	}

	@Override
	  public void onStop() {
	     super.onStop();
	     Log.i(TAG, "onstop");
	     // progressHUD is null until the first request, hence the check; a dialog still open is
	     // closed when the screen stops.
	     if(progressHUD != null){
	     	progressHUD.dismiss();
	     }
	     
	     isQuery = false;

	  }
	
	public void httpSubmitEnquiry(int etype, int eid, String ename,
			String eemail, String emsisdn, String einfo) {
		// Each request replaces progressHUD, so a reply dismisses whichever dialog was shown last.
		progressHUD = ProgressHUD.show(getActivity(), "Loading", true, true,
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						progressHUD.dismiss();
					}
				});
		String mobiledeviceid=((MainActivity) getActivity()).getDB()
				.getmobiledeviceid();
		Log.i(TAG, "mobiledeviceid : "+mobiledeviceid);
		
		HashMap<String,Object> hm = new HashMap<String,Object>();
		hm.put("version", Application.getVersionCode(getSherlockActivity()));
		hm.put("appId", UniqueIds.appid);
		// The stored device id is a string and must parse as an int, or this throws
		// NumberFormatException.
		hm.put("mobileDeviceId", Integer.parseInt(mobiledeviceid));
		hm.put("enqType", etype);
		hm.put("enqId", eid);
		hm.put("euName", ename);
		hm.put("euEmail", eemail);
		hm.put("euPhone", emsisdn);
		hm.put("euInfo", einfo);
		// Day-month-year with a 24-hour clock; the same formatted string is both sent as reqTime
		// and signed.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		String currentTime = sdf.format(Calendar.getInstance().getTime());
		hm.put("reqTime", currentTime);
		
		
		// Values are joined with no separators in this fixed order, and version is left out. With
		// device id 7, type 2, id 15, the text is the appId, then "7215", then name, email, phone,
		// info, time and the suffix. Changing any value or the order changes the sign.
		String allParams = hm.get("appId").toString()
				+ Integer.parseInt(hm.get("mobileDeviceId").toString()) + etype + eid + ename
				+ eemail + emsisdn + einfo + currentTime + "SIGN_SALT_PLACEHOLDER";

		
		String sha1AllParams = null;
		try {
			sha1AllParams = Decryptions.sha1(allParams);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		hm.put("sign", sha1AllParams.toUpperCase());
		// Scheduler receives the activity, the request type and the map in this order.
		Object[] obj = { getActivity(), MainActivity.REQUEST_TYPE_SUBMIT_ENQUIRY_DEVELOPER, hm };
		new Scheduler(this).execute(obj);
	}
	
	public void httpGetDeveloperPropertyListing(int id){
		progressHUD = ProgressHUD.show(getActivity(), "Loading", true,true, new DialogInterface.OnCancelListener()
		      {
		            @Override
		            public void onCancel(DialogInterface dialog) {
		            	progressHUD.dismiss();
		            }
		      });
		
		String mobiledeviceid=((MainActivity) getActivity()).getDB().getmobiledeviceid();
		Log.i(TAG, "mobiledeviceid : "+mobiledeviceid);
		
		HashMap<String,Object> hm = new HashMap<String,Object>();
		hm.put("version", Application.getVersionCode(getSherlockActivity()));
		hm.put("appId", UniqueIds.appid);
		hm.put("mobileDeviceId", Integer.parseInt(mobiledeviceid));
		hm.put("searchType", searchType);
		// Filters the listing does not use are sent as 0 or an empty key.
		hm.put("statesData", 0);
		hm.put("areaData", 0);
		hm.put("pType", 0);
		hm.put("searchKey", "");
		hm.put("sqftMin", 0);
		hm.put("sqftMax", 0);
		hm.put("aId", 0);
		hm.put("dId", id);
		hm.put("searchStart", 0);
		hm.put("pmin",0);
		hm.put("pmax",0);
		
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		String currentTime = sdf.format(Calendar.getInstance().getTime());
		hm.put("reqTime", currentTime);
		
		// Each int is appended as text because the left side is already a String, so searchType 0
		// and id 15 give the appId, the device id, "0", "00000", "15", "000", then the time and
		// the suffix. The empty searchKey adds nothing.
		String allParams = hm.get("appId").toString()
				+ Integer.parseInt(hm.get("mobileDeviceId").toString()) + searchType + 0
				+ 0 + 0 + 0 + 0 + 0 + id
				+ 0 + 0 + 0
				+ currentTime + "SIGN_SALT_PLACEHOLDER";
		
		String sha1AllParams = null;
		try {
			sha1AllParams = Decryptions.sha1(allParams);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		hm.put("sign", sha1AllParams.toUpperCase());
		Object[] obj = { getActivity(), MainActivity.REQUEST_TYPE_SEARCH_PROPERTY_DEVELOPER, hm };
		new Scheduler(this).execute(obj);
	}

	/**
	 * Every branch below dismisses progressHUD and resets isQuery, either directly or in a finally
	 * block.
	 */
	public void onBackgroundTaskCompleted(JSONObject result, int requestType) {
		Log.i(TAG, "onBackgroundTaskCompleted JSONObject : "+result);
		// the screen was left before the reply came: only the request is freed
		if (!isAdded()) {
			progressHUD.dismiss();
			isQuery = false;
			return;
		}
		if (requestType==MainActivity.REQUEST_TYPE_SUBMIT_ENQUIRY_DEVELOPER) {
			if (result != null) {
				try {
					// getJSONObject throws when "data" is missing or not an object, so the success
					// dialog appears only for a reply that has it. A failure is only printed.
					result.getJSONObject("data");
					((MainActivity) getActivity()).alertDialog("Information",
							"Enquiry Submit Successfully.", "", null, "", null);
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					progressHUD.dismiss();
					isQuery = false;
				}
			} else {
				progressHUD.dismiss();
				isQuery = false;
			}
		}else if(requestType==MainActivity.REQUEST_TYPE_SEARCH_PROPERTY_DEVELOPER) {
			if (result != null) {
				try {
					JSONArray arr = result.getJSONArray("data");
					String Ptype = "";
					String Pbuilt = "";
					String Pname = "";
					String Pprice = "";
					String Pdate = "";
					String Prpicid = "", Pid = "", Plong = "", Plat = "", createdDate = "", Prid = "";
					if (arr.length() > 0) {
						// Each element must have all eight property keys and a propertyPictureData
						// array, or getString/getJSONArray throws and the catch below runs.
						for (int i = 0; i < arr.length(); i++) { 
							JSONObject json = (JSONObject) arr.get(i);
							Ptype = json.getString("pType");
							Pbuilt = json.getString("pBuilt");
							Pname = json.getString("pName");
							Pprice = json.getString("pPrice");
							Pdate = json.getString("pDate");
							Pid = json.getString("pId");
							Plong = json.getString("pLong");
							Plat= json.getString("pLat");
							
							JSONArray propertyPictureData = json.getJSONArray("propertyPictureData");
							if (propertyPictureData.length() > 0) {
									// Each pass overwrites the three picture values, so only the
									// last picture is kept; an empty array resets them to "".
									for (int j  = 0; j < propertyPictureData.length(); j++) {
										JSONObject jsonobj = (JSONObject) propertyPictureData.get(j);
										createdDate = jsonobj.getString("createdDate");
										Prpicid = jsonobj.getString("prPicId");
										Prid = jsonobj.getString("prId");
									}
								}else{
									createdDate="";
									Prpicid="";
									Prid="";
								}
							Log.i(TAG, i+" Ptype : "+Ptype);
							Log.i(TAG, i+" Pbuilt : "+Pbuilt);
							Log.i(TAG, i+" Pname: "+Pname);
							Log.i(TAG, i+" Pprice: "+Pprice);
							Log.i(TAG, i+" Pdate: "+Pdate);
							Log.i(TAG, i+" Pid: "+Pid);
							Log.i(TAG, i+" Plong: "+Plong);
							Log.i(TAG, i+" Plat: "+Plat);
							Log.i(TAG, i+" createdDate: "+createdDate);
							Log.i(TAG, i+" Prpicid: "+Prpicid);
							Log.i(TAG, i+" Prid: "+Prid);
							
							// The seven lists get exactly one entry per property in the same
							// order, so one index refers to the same property in every list;
							// propertyimage gets "" when there is no picture.
							PropertyListArray.propertyid.add(Pid);
							PropertyListArray.propertytype.add(Ptype);
							PropertyListArray.propertybuild.add(Pbuilt);
							if(!Prpicid.equals("")){
								PropertyListArray.propertyimage.add(ImageUtil.formImageUri(ServerIntegrations.bucket_property, Pid, Prpicid));
							}else{
								PropertyListArray.propertyimage.add("");
							}
							PropertyListArray.propertyname.add(Pname);
							PropertyListArray.propertyprice.add(Pprice);
							PropertyListArray.propertydate.add(Pdate);
						}
						
						// The list fragment is built only after every element has been added, and
						// it receives the developer id and searchType before the content is
						// switched.
						SearchPropertyList developerPropertyList = new SearchPropertyList(MainActivity.REQUEST_TYPE_SEARCH_PROPERTY_DEVELOPER);
						developerPropertyList.did = Integer.parseInt(id);
						developerPropertyList.searchType = searchType;
						// change the fragment and pass the developer id.
						((MainActivity) getActivity()).switchContent(
								developerPropertyList);
					} else { // if arr size is 0
						((MainActivity) getActivity()).alertDialog("Information",
								"No Property Found.", "", null, "", null);
					}
				} catch (JSONException e) {
					// Any JSON error in the listing reply is reported to the user as no property
					// found.
					e.printStackTrace();
					((MainActivity) getActivity()).alertDialog("Information",
							"No Property Found.", "", null, "", null);
				} finally {
					progressHUD.dismiss();
					isQuery = false;
				}
			} else {
				try {
					((MainActivity) getActivity()).alertDialog("Information",
							"No Property Found.", "", null, "", null);
				} finally {
					progressHUD.dismiss();
					isQuery = false;
				}
			}
		} else {
			// Any other request type only releases the dialog and the flag.
			progressHUD.dismiss();
			isQuery = false;
		}
		
	}

}
