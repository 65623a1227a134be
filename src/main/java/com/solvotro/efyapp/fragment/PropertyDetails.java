/*
 * Shows one property listing and lets the user reach its owner. onResume requests the listing's
 * details. onBackgroundTaskCompleted fills the text views, the HTML description and the picture
 * flipper, then sends a second request for the owner's phone and email, chosen by the listing
 * type. Those contact values drive the call, email and SMS buttons; other buttons open a loan
 * calculator, add the listing to favourites when logged in, or share its name and first picture.
 * Each request is a signed map handed to Scheduler with a request type, and
 * onBackgroundTaskCompleted handles a reply for each of those types. The static isQuery flag stops
 * onResume from sending the details request again until onStop or a reply clears it.
 */
package com.solvotro.efyapp.fragment;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.actionbarsherlock.app.SherlockFragment;
import com.solvotro.efyapp.MainActivity;
import com.solvotro.efyapp.R;
import com.solvotro.efyapp.Scheduler;
import com.solvotro.efyapp.constants.Constant;
import com.solvotro.efyapp.constants.ImageUtil;
import com.solvotro.efyapp.constants.ServerIntegrations;
import com.solvotro.efyapp.constants.UniqueIds;
import com.solvotro.efyapp.tools.Application;
import com.solvotro.efyapp.tools.Decryptions;
import com.solvotro.efyapp.tools.ProgressHUD;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PropertyDetails extends SherlockFragment {
	private static final String TAG = "PropertyDetails";
	private ProgressHUD progressHUD;
	private Gallery gallery;
	/**
	 * Static, so it is shared by every instance of this fragment. onResume sets it to true just
	 * before requesting details; onStop and the finally block of onBackgroundTaskCompleted set it
	 * back to false.
	 */
	public static boolean isQuery = false;
	/**
	 * Static inputs for the listing to show. Nothing in this class assigns them; onResume shows
	 * name and price before the reply arrives, and the favourite and share handlers read pid and
	 * name.
	 */
	public static String pid, image, name, price, type, buildup, publishdate;
	public static String propertydesc;
	private LinearLayout ll;
	private TextView textviewkey;
	private TextView textviewvalue;
	private Button button_call_agent, button_email_agent, button_sms_agent, button_add_to_favourite, button_show_loan_calculator, button_share;
	private TextView property_name, property_address_value, property_state_value, property_area_value, property_type_value, property_tenure_value, property_buildup_value, property_bedrooms_value, property_bathrooms_value, property_furnishing_value, property_price;
	DialogInterface.OnClickListener negativeClick;
	/**
	 * Owner id and contact details, each starting as an empty string. An empty aid lets onResume
	 * fetch the details, and an empty amsisdn or aemail makes the contact buttons show an alert
	 * instead of starting an intent.
	 */
	private String aid = "", amsisdn = "", aemail = "";
	private ImageView imageView;
	private WebView webview_property_detail;

	private LinearLayout linear_layout_imageview;
	private ViewPager viewPager;
	private ViewFlipper mViewFlipper;
	private boolean movePrevious = false;
	/**
	 * Raw screen X positions collected from ACTION_MOVE events for the current swipe; flipAction
	 * replaces it with an empty list after each flip.
	 */
	private ArrayList xList = new ArrayList();

	/**
	 * Fling thresholds used by SwipeGestureDetector: minimum horizontal travel in pixels and
	 * minimum horizontal speed in pixels per second.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private final GestureDetector detector = new GestureDetector(new SwipeGestureDetector());
	/**
	 * URLs of the listing's pictures, in reply order; the share button sends the first one as the
	 * picture.
	 */
	private ArrayList imageUrlList = new ArrayList();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_property_details,
				container, false);
		linear_layout_imageview = (LinearLayout)rootView.findViewById(R.id.linear_layout_imageview);
		mViewFlipper = (ViewFlipper)rootView.findViewById(R.id.view_flipper);
		// Decides the swipe direction by a vote over recent move samples rather than by fling
		// speed, and consumes every touch event by returning true.
		mViewFlipper.setOnTouchListener(new View.OnTouchListener(){
		    public boolean onTouch(View v, MotionEvent event) {
		        // Get the action that was done on this touch event
		        switch (event.getAction())
		        {
			        case MotionEvent.ACTION_MOVE:
			        {
			        	// Get the movement of the finger across the screen
		                int x = (int)event.getRawX(); 
		                int y = (int)event.getRawY(); 
		                
		                // Samples accumulate until there are 11. The loop then compares 10
		                // adjacent pairs, so leftcount plus rightcount is always 10 and at least
		                // one of them reaches 5. A flip therefore happens on every 11th sample,
		                // and flipAction empties the list.
		                xList.add(x);
		                if(xList.size()>10){
		                	int leftcount=0;
		                	int rightcount=0;
		                	for(int i=0;i<xList.size();i++){
		                		if(i==0){
		                			continue;
		                		}
		                		int tmp=(Integer) xList.get(i);
		                		int tmppreviois=(Integer) xList.get(i-1);
		                		// A pair with equal X values counts as rightward. Example: samples
		                		// 100, 98, ..., 80 give leftcount 10, so movePrevious is true. A
		                		// 5/5 split also takes the leftward branch, because that branch is
		                		// checked first.
		                		if(tmppreviois > tmp){
		                			leftcount++;
		                		}else{
		                			rightcount++;
		                		}
		                	}
		                	Log.i(TAG, "leftcount:"+leftcount+", rightcount:"+rightcount);
		                	if(leftcount>=5 || rightcount>=5){
		                		if(leftcount>=5){
		                			//to left
		                			movePrevious = true;
		                			flipAction(movePrevious);
		                			
		                			// This break only leaves the switch early; both branches have
		                			// already flipped, so the result is the same as the break
		                			// below.
		                			break;
		                			
		                		}else{
		                			movePrevious = false;
		                			flipAction(movePrevious);
		                			
		                		}
		                	}
		                }
			            break;
			        }
		        }
		        // return true means you've handled the event, as opposed to letting it fall thru to the listener.
		        return true;
		    }
		});
		property_price = (TextView) rootView.findViewById(R.id.property_price);
		property_name = (TextView) rootView.findViewById(R.id.property_name);
		
		button_call_agent = (Button) rootView.findViewById(R.id.button_call_agent);
		button_email_agent = (Button) rootView.findViewById(R.id.button_email_agent);
		button_sms_agent = (Button) rootView.findViewById(R.id.button_sms_agent);
		button_show_loan_calculator = (Button) rootView.findViewById(R.id.button_show_loan_calculator);
		button_add_to_favourite = (Button) rootView.findViewById(R.id.button_add_to_favourite);
		button_share = (Button) rootView.findViewById(R.id.button_share);

		property_address_value = (TextView) rootView.findViewById(R.id.property_address_value);
		property_state_value = (TextView) rootView.findViewById(R.id.property_state_value);
		property_area_value = (TextView) rootView.findViewById(R.id.property_area_value);
		property_type_value = (TextView) rootView.findViewById(R.id.property_type_value);
		property_tenure_value = (TextView) rootView.findViewById(R.id.property_tenure_value);
		property_buildup_value = (TextView) rootView.findViewById(R.id.property_buildup_value);
		property_bedrooms_value = (TextView) rootView.findViewById(R.id.property_bedrooms_value);
		property_bathrooms_value = (TextView) rootView.findViewById(R.id.property_bathrooms_value);
		property_furnishing_value = (TextView) rootView.findViewById(R.id.property_furnishing_value);
		webview_property_detail = (WebView) rootView.findViewById(R.id.webview_property_detail);
		return rootView;
	}
	
	/**
	 * With true it animates in from the right and calls showNext; with false it animates in from
	 * the left and calls showPrevious. ViewFlipper wraps around at either end.
	 */
	public void flipAction(boolean movePrevious){
		
		if(movePrevious){
			mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
	                R.anim.right_in));
	        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),
	                R.anim.left_out));
	        mViewFlipper.showNext();
		}else{
			mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
	                R.anim.left_in));
	        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),
	                R.anim.right_out));
	        mViewFlipper.showPrevious();
		}
		
		Log.i(TAG, "mViewFlipper.getDisplayedChild(): "+mViewFlipper.getDisplayedChild()+", mViewFlipper.getChildCount():"+mViewFlipper.getChildCount());
		
		// Rebuilds the dot row from scratch, one dot per flipper child, so the highlighted dot
		// follows getDisplayedChild after the flip.
		linear_layout_imageview.removeAllViews();
		for(int i = 0; i < mViewFlipper.getChildCount(); i++){
			createIndicatorImageView(i, mViewFlipper.getDisplayedChild());
        }
		// Starting a new list means the next 11 move samples are judged on their own, not mixed
		// with the previous swipe.
		xList = new ArrayList();
	}
	
	/**
	 * Appends one dot to linear_layout_imageview: the blue drawable when position equals
	 * displayed, the plain one otherwise. Each call overwrites the imageView field with the new
	 * dot.
	 */
	public void createIndicatorImageView(int position, int displayed){
		
		imageView = new ImageView(getActivity());
		if(position == displayed){
			imageView.setImageResource(R.drawable.dot_small_blue);
		}else{
			imageView.setImageResource(R.drawable.dot_small);
		}
        imageView.setLayoutParams(new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT,
        		LinearLayout.LayoutParams.WRAP_CONTENT));
		linear_layout_imageview.addView(imageView);	
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i(TAG, "onCreateView ");

	    // The listeners are attached here rather than in onCreateView, which has already assigned
	    // the button fields by this point.
	    button_call_agent.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View arg0) {

				try{
					Log.i(TAG, "button_call_agent onclick amsisdn: "+amsisdn);
					// amsisdn stays empty until an agent, developer or user details reply sets it.
					// ACTION_CALL dials directly; if no activity handles the intent, the exception
					// is only logged.
					if(!amsisdn.equals("")){
						Intent intent = new Intent(android.content.Intent.ACTION_CALL, Uri.parse("tel:"+amsisdn));
						startActivity(intent);
					}else{
						((MainActivity) getActivity()).alertDialog("Information", "Mobile Number Not Found", "", null, "", null);
					}
				}catch(ActivityNotFoundException exp){
					Log.e(TAG, "ActivityNotFoundException: "+exp.getMessage());
				}
				
			}
		});
	    
	    button_email_agent.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Log.i(TAG, "button_email_agent onclick aemail: "+aemail);
				try{
					// ACTION_SENDTO with a mailto URI limits the chooser to email apps, with the
					// subject already filled in.
					if(!aemail.equals("")){
						
						Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
		                        "mailto", aemail, null));
		                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Question");
		                startActivity(Intent.createChooser(emailIntent, "Send email..."));
						
					}else{
						((MainActivity) getActivity()).alertDialog("Information", "Email Not Found", "", null, "", null);

					}
				}catch(ActivityNotFoundException exp){
					Log.e(TAG, "ActivityNotFoundException: "+exp.getMessage());
				}

			}
		});
	    
	    button_sms_agent.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View arg0) {

				Log.i(TAG, "button_sms_agent onclick amsisdn: "+amsisdn);
				try{
					if(!amsisdn.equals("")){
						// The smsto scheme opens a messaging app addressed to amsisdn, with an
						// empty body.
						Uri uri = Uri.parse("smsto:"+amsisdn);
						Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
						smsIntent.putExtra("sms_body", "");
						startActivity(smsIntent);
					}else{
						((MainActivity) getActivity()).alertDialog("Information", "Mobile Number Not Found", "", null, "", null);
					}
				}catch(ActivityNotFoundException exp){
					Log.e(TAG, "ActivityNotFoundException: "+exp.getMessage());
				}
			}
		});
	    
	    button_show_loan_calculator.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				
				Log.i(TAG, "button_show_loan_calculator onclick");
				MyWebView mlc = new MyWebView(Constant.WEBVIEW_LOAN_CALCULATOR);
        	    ((MainActivity) getActivity()).switchContent(mlc);
			}
		});
	    
	    button_add_to_favourite.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View arg0) {

				Log.i(TAG, "button_add_to_favourite onclick");
				// Only a logged-in user can add a favourite; the login email and the static pid
				// are sent. Otherwise the activity's login handling runs and nothing is added.
				if(((MainActivity)getActivity()).getDB().isLogin()){
					Log.i(TAG, "login already");
					httpAddMyFav(((MainActivity)getActivity()).getDB().getemail(), pid); 
				}else{
					((MainActivity)getActivity()).forLoginHandling();
				}
			}
		});
	    
	    button_share.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Log.i(TAG, "button_share onclick");
				// Builds the share parameters (listing name, a fixed caption, empty description,
				// store link and, when pictures exist, the first picture URL) and passes them to
				// the activity's runFbLogin.
				if(getActivity() instanceof MainActivity){
					MainActivity mainActivity = (MainActivity)getActivity();
	 				Log.i(TAG, "ServerIntegrations.playstoreUrl: " + ServerIntegrations.playstoreUrl);
	 				
	 				Bundle params = new Bundle();
	                params.putString("name", PropertyDetails.name);
	                params.putString("caption", "http://www.listings.example/");
	                params.putString("description", "");
	                params.putString("link", ServerIntegrations.playstoreUrl);
	                // imageUrlList is filled only after a details reply, so a share made earlier
	                // goes without a picture.
	                if(!imageUrlList.isEmpty())
	                	params.putString("picture", imageUrlList.get(0).toString() );
	                mainActivity.runFbLogin(params);
	                
				}
			}
		});
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "resume isQuery: "+isQuery);
        
        String screenname = Constant.GASCREEM_PROPERTY_DETAIL_PAGE;
		((MainActivity)getActivity()).onSendGoogleAnalyticsCreateScreenView(getSherlockActivity(), screenname);

		// Shows the static name and price straight away; a details reply later overwrites them
		// with the server values.
		property_price.setText(PropertyDetails.price);
		property_name.setText(PropertyDetails.name);
		// A request is sent only when none is pending and no owner id has been loaded yet. After a
		// successful load aid is non-empty, so resuming the same instance does not fetch again.
		if(isQuery == false){//store query true
			 isQuery = true;
			 if(aid.equals("")){
			    httpGetPropertyDetails(pid);
			 }
		}
		MainActivity.needRefresh = false;
	}
	
	/**
	 * Sends an add-to-favourites request for the given login email and property id, behind a
	 * cancellable progress dialog. Cancelling only closes the dialog; it does not stop the
	 * request.
	 */
	public void httpAddMyFav(String email, String pid) {
		progressHUD = ProgressHUD.show(getActivity(), "Loading", true, true, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				progressHUD.dismiss();
			}
		});
		
		String mobiledeviceid = ((MainActivity)getActivity()).getDB().getmobiledeviceid();
		Log.i(TAG, "mobiledeviceid : " + mobiledeviceid);

		HashMap hm = new HashMap();
		hm.put("version", Application.getVersionCode(getSherlockActivity()));
		hm.put("appId", UniqueIds.appid);
		// Integer.parseInt throws NumberFormatException if the stored device id is not a plain
		// decimal number, and the request is then never sent.
		hm.put("mobileDeviceId", Integer.parseInt(mobiledeviceid));
		hm.put("loginId", email);
		hm.put("pId", pid);
		
		// Day-month-year with 24-hour time. The same currentTime string goes into the map and into
		// the signed text, so the two always match.
		String currentTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Calendar.getInstance().getTime());

		hm.put("reqTime", currentTime);
		// The text to sign joins appId, device id, email, pid, time, a fixed literal and the
		// stored session id, in that order. Only this request includes the session id and email.
		String allParams = hm.get("appId").toString()+  hm.get("mobileDeviceId").toString() + email + pid+ currentTime + "YOUR_SIGN_SALT" + ((MainActivity)getActivity()).getDB().getsessionid();
		String sha1AllParams = null;
		try {
			sha1AllParams = Decryptions.sha1(allParams);
			Log.i(TAG, "sha1AllParams :" +sha1AllParams);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Decryptions.sha1 gives the hash that is uppercased and sent as sign; the
		// NoSuchAlgorithmException catch only prints the stack trace.
		hm.put("sign", sha1AllParams.toUpperCase());
		
        // Scheduler takes the activity, the request type and the parameter map;
        // onBackgroundTaskCompleted has a branch for REQUEST_TYPE_ADD_TO_MY_FAV.
        Object[] obj = { getActivity(), MainActivity.REQUEST_TYPE_ADD_TO_MY_FAV, hm};
		new Scheduler(this).execute(obj);
	}
	
	/**
	 * Requests the full listing for pid behind a progress dialog. The signed text is appId, device
	 * id, pid, time and the fixed literal, with no session id.
	 */
	public void httpGetPropertyDetails(String pid) {
		progressHUD = ProgressHUD.show(getActivity(), "Loading", true, true, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				progressHUD.dismiss();
			}
		});
		String mobiledeviceid = ((MainActivity)getActivity()).getDB().getmobiledeviceid();
		Log.i(TAG, "mobiledeviceid : " + mobiledeviceid);

		HashMap hm = new HashMap();
		hm.put("version", Application.getVersionCode(getSherlockActivity()));
		hm.put("appId", UniqueIds.appid);
		hm.put("mobileDeviceId", Integer.parseInt(mobiledeviceid));
		hm.put("pId", pid);
		
		String currentTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
		hm.put("reqTime", currentTime);
		
		// The device id is parsed again before concatenation, so leading zeros drop out: a stored
		// "007" becomes 7, matching the Integer already in the map.
		String allParams = hm.get("appId").toString()+  Integer.parseInt(hm.get("mobileDeviceId").toString()) + pid+ currentTime + "YOUR_SIGN_SALT";
		String sha1AllParams = null;
		try {
			sha1AllParams = Decryptions.sha1(allParams);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		hm.put("sign", sha1AllParams.toUpperCase());
		
        Object[] obj = { getActivity(), MainActivity.REQUEST_TYPE_PROPERTY_DETAILS, hm};
		new Scheduler(this).execute(obj);
	}

	/**
	 * Requests agent contact details for an owner id. It shows no progress dialog of its own; the
	 * reply's finally block dismisses whichever dialog progressHUD last held.
	 */
	public void httpGetAgentDetails(String aid) {
		String mobiledeviceid = ((MainActivity)getActivity()).getDB().getmobiledeviceid();
		Log.i(TAG, "mobiledeviceid : " + mobiledeviceid);

		HashMap hm = new HashMap();
		hm.put("version", Application.getVersionCode(getSherlockActivity()));
		hm.put("appId", UniqueIds.appid);
		hm.put("mobileDeviceId", Integer.parseInt(mobiledeviceid));
		// aid must parse as a decimal int or NumberFormatException is thrown. Example: "0042" is
		// sent as 42, and the signed text also contains "42".
		hm.put("aId", Integer.parseInt(aid));
		String currentTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Calendar.getInstance().getTime());

		hm.put("reqTime", currentTime);
		String allParams = hm.get("appId").toString()+  Integer.parseInt(hm.get("mobileDeviceId").toString()) + Integer.parseInt(aid) + currentTime + "YOUR_SIGN_SALT";
		String sha1AllParams = null;
		try {
			sha1AllParams = Decryptions.sha1(allParams);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		hm.put("sign", sha1AllParams.toUpperCase());
		
        Object[] obj = { getActivity(), MainActivity.REQUEST_TYPE_AGENTS_DETAILS, hm};
		new Scheduler(this).execute(obj);
	}
	
	/**
	 * Same request shape as httpGetAgentDetails, but it sends the id as dId under the developer
	 * details request type; the reply sets the phone and email from dPhone and dEmail.
	 */
	public void httpGetDeveloperDetails(String did) {

		String mobiledeviceid = ((MainActivity)getActivity()).getDB().getmobiledeviceid();
		Log.i(TAG, "mobiledeviceid : " + mobiledeviceid);
		HashMap hm = new HashMap();
		hm.put("version", Application.getVersionCode(getSherlockActivity()));
		hm.put("appId", UniqueIds.appid);
		hm.put("mobileDeviceId", Integer.parseInt(mobiledeviceid));
		hm.put("dId", Integer.parseInt(did));
		String currentTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
		hm.put("reqTime", currentTime);
		String allParams = hm.get("appId").toString()+  Integer.parseInt(hm.get("mobileDeviceId").toString()) + Integer.parseInt(did) + currentTime + "YOUR_SIGN_SALT";
		String sha1AllParams = null;
		try {
			sha1AllParams = Decryptions.sha1(allParams);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		hm.put("sign", sha1AllParams.toUpperCase());
		
        Object[] obj = { getActivity(), MainActivity.REQUEST_TYPE_DEVELOPER_DETAILS, hm};
		new Scheduler(this).execute(obj);
	}
	
	/**
	 * Same request shape again, keyed as uId under the user details request type; the reply fills
	 * the contact fields from umsisdn and uemail.
	 */
	public void httpGetUserDetails(String uid) {

		String mobiledeviceid = ((MainActivity)getActivity()).getDB().getmobiledeviceid();
		Log.i(TAG, "mobiledeviceid : " + mobiledeviceid);
		HashMap hm = new HashMap();
		hm.put("version", Application.getVersionCode(getSherlockActivity()));
		hm.put("appId", UniqueIds.appid);
		hm.put("mobileDeviceId", Integer.parseInt(mobiledeviceid));
		hm.put("uId", Integer.parseInt(uid));
		String currentTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
		hm.put("reqTime", currentTime);
		String allParams = hm.get("appId").toString()+  Integer.parseInt(hm.get("mobileDeviceId").toString()) + Integer.parseInt(uid) + currentTime + "YOUR_SIGN_SALT";
		String sha1AllParams = null;
		try {
			sha1AllParams = Decryptions.sha1(allParams);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		hm.put("sign", sha1AllParams.toUpperCase());
		
        Object[] obj = { getActivity(), MainActivity.REQUEST_TYPE_USER_DETAILS, hm};
		new Scheduler(this).execute(obj);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Log.i(TAG, "onstop");
		// Closes any dialog still showing, so it does not stay on screen after the fragment stops.
		if (progressHUD != null) {
			progressHUD.dismiss();
		}
		// Clearing the flag lets the next onResume request the details again, as long as aid is
		// still empty.
		isQuery = false;
		MainActivity.needRefresh = false;
	}

	/**
	 * Dispatches each reply on its request type. A null result means the details could not be
	 * loaded, so the user gets an alert whose Dismiss button goes back. Any other request type
	 * with a non-null result is ignored.
	 */
	public void onBackgroundTaskCompleted(JSONObject result, int requestType) {
		Log.i(TAG, "onBackgroundTaskCompleted JSONObject : " + result);
		try {
			// the screen was left before the reply came: nothing to show it on; finally still runs
			if (!isAdded()) return;
			if (result != null) {
				// getJSONObject throws JSONException if the reply has no data object; the catch
				// below prints it and the finally block still runs.
				JSONObject json = result.getJSONObject("data");
				if(requestType == MainActivity.REQUEST_TYPE_PROPERTY_DETAILS){
					if (json != null) {
						
						property_name.setText(json.getString("pName"));
						property_price.setText(json.getString("prPrice"));
						property_address_value.setText(json.getString("prAddress"));
						property_state_value.setText(json.getString("prState"));
						property_area_value.setText(json.getString("prArea"));
						property_type_value.setText(json.getString("prType"));
						property_tenure_value.setText(json.getString("prTenure"));
						property_buildup_value.setText(json.getString("prBuiltup"));
						property_bedrooms_value.setText(json.getString("prBedrooms"));
						property_bathrooms_value.setText(json.getString("prBathrooms"));
						property_furnishing_value.setText(json.getString("prFurnishing"));
						
						// The description arrives as HTML and is shown with JavaScript enabled, 14
						// as the default font size and a light grey background.
						webview_property_detail.getSettings().setJavaScriptEnabled(true);
						webview_property_detail.getSettings().setDefaultFontSize(14);
						webview_property_detail.setBackgroundColor(Color.parseColor("#F0F0F0"));
						webview_property_detail.loadData(json.getString("prPropertydetails"), "text/html", "UTF-8");
						
						String ptype = json.getString("pType");
			    		// pOwnerId is stored in aid whatever the type, so onResume will not fetch
			    		// the details again. Only the types Agent, Developer and User, matched
			    		// ignoring case, relabel the buttons and fetch contact details; any other
			    		// type leaves the labels and the empty contact fields as they were.
			    		aid = json.getString("pOwnerId");
			    		if( ptype.equalsIgnoreCase("Agent")){
			    			button_call_agent.setText("CALL AGENT");
			    			button_email_agent.setText("EMAIL AGENT");
			    			button_sms_agent.setText("SMS AGENT");
			    			if(!aid.equals("")){
			    				httpGetAgentDetails(aid);
			    			}
			    		}else if( ptype.equalsIgnoreCase("Developer")){
			    			button_call_agent.setText("CALL DEVELOPER");
			    			button_email_agent.setText("EMAIL DEVELOPER");
			    			button_sms_agent.setText("SMS DEVELOPER");
			    			if(!aid.equals("")){
			    				httpGetDeveloperDetails(aid);
			    			}
			    		}else if( ptype.equalsIgnoreCase("User")){
			    			button_call_agent.setText("CALL USER");
			    			button_email_agent.setText("EMAIL USER");
			    			button_sms_agent.setText("SMS USER");
			    			if(!aid.equals("")){
			    				httpGetUserDetails(aid);
			    			}
			    		}
			    		
						JSONArray propertyPictureDataObj = json.getJSONArray("propertyPictureData");
						ArrayList productImages = new ArrayList();
						// Clears the dots and the URL list before rebuilding them from
						// propertyPictureData. Pictures are added to mViewFlipper after whatever
						// children it already holds.
						linear_layout_imageview.removeAllViews();
						imageUrlList = new ArrayList();
						for(int i = 0; i < propertyPictureDataObj.length(); i++){
							JSONObject picObj = (JSONObject) propertyPictureDataObj.get(i);
							
							ImageView imageView = new ImageView(getActivity());
							
							// Each picture URL is built from the property bucket, prId and
							// prPicId. The same URL is kept for sharing and loaded into the image
							// with a placeholder drawable.
							imageUrlList.add(ImageUtil.formImageUri(ServerIntegrations.bucket_property, picObj.get("prId").toString(), picObj.get("prPicId").toString()) );
							
					        UrlImageViewHelper.setUrlDrawable(imageView, ImageUtil.formImageUri(ServerIntegrations.bucket_property, picObj.get("prId").toString(), picObj.get("prPicId").toString()),R.drawable.placeholder_tokensquaresize);
					        imageView.setLayoutParams(new LinearLayout.LayoutParams(
				        		LinearLayout.LayoutParams.MATCH_PARENT,
				        		LinearLayout.LayoutParams.WRAP_CONTENT));
							mViewFlipper.addView(imageView);	
							// Passing 0 as the displayed position makes the first dot blue and the
							// others plain, matching the flipper's first child.
							createIndicatorImageView(i, 0);
						}
					}
				}else if(requestType == MainActivity.REQUEST_TYPE_AGENTS_DETAILS) {
					
					// Contact fields for an agent. An empty string from the server leaves the
					// call, SMS or email button showing its alert.
					amsisdn = json.getString("aMsisdn");
					aemail = json.getString("aEmail");
								
				}else if(requestType == MainActivity.REQUEST_TYPE_DEVELOPER_DETAILS) {
					
					amsisdn = json.getString("dPhone");
					aemail = json.getString("dEmail");
					
				}else if(requestType == MainActivity.REQUEST_TYPE_USER_DETAILS) {
					
					amsisdn = json.getString("umsisdn");
					aemail = json.getString("uemail");
					
				}else if(requestType == MainActivity.REQUEST_TYPE_ADD_TO_MY_FAV) {
					// A favourite reply only shows a toast; the data object must still be present,
					// or the JSONException path is taken instead.
					Toast.makeText(getSherlockActivity(), "Add to My Favarourite Succcessfully", Toast.LENGTH_SHORT).show();
				}
			}else{
				this.negativeClick = new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						Log.i(TAG, "");
						
						((MainActivity)(getActivity())).onBackPressed();
				    }
				};
	    		((MainActivity)getActivity()).alertDialog("Information", "Property Detail not found", "", null, "Dismiss", negativeClick);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			// Runs on every path, including the early return for a detached fragment. It closes
			// the loading dialog and clears isQuery so a later resume may request again.
			progressHUD.dismiss();
			isQuery = false;
		}
	}
	    
	    /**
	     * Builds a horizontal row with a black key label 380 pixels wide and a black value label
	     * filling the rest of the width, left-aligned. The finished row is kept in the field ll.
	     */
	    private void newView(String key, String data){
	    	ll = new LinearLayout( getActivity().getApplicationContext());		                 
	    	ll.setOrientation(LinearLayout.HORIZONTAL);		                    
	    	LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);		                    
	    	ll.setLayoutParams(llp);
	    	
	    	textviewkey = new TextView(getActivity().getApplicationContext());
	    	LinearLayout.LayoutParams llpp = new LinearLayout.LayoutParams(380, LinearLayout.LayoutParams.WRAP_CONTENT);
	    	textviewkey.setLayoutParams(llpp);
	    	textviewkey.setTextColor(Color.BLACK);
	    	textviewkey.setText(key);
	    	
	    	textviewvalue = new TextView(getActivity().getApplicationContext());
	    	LinearLayout.LayoutParams llppp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    	textviewvalue.setLayoutParams(llppp);
	    	
	    	textviewvalue.setTextColor(Color.BLACK);
	    	

	    	String bigStr = data.toString();
	    	
	    	textviewvalue.setText(bigStr);
	    	textviewvalue.setGravity(Gravity.LEFT);
	    	
	    	ll.addView(textviewkey);
	    	ll.addView(textviewvalue);
	    	
	    }

	    /**
	     * Classic fling handling for the flipper: the finger must travel more than
	     * SWIPE_MIN_DISTANCE pixels horizontally, with an absolute horizontal speed above
	     * SWIPE_THRESHOLD_VELOCITY.
	     */
	    class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {
	    	@Override
	    	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	    		try {
	    			
	    			// right to left swipe
	    			Log.i(TAG, "e1.getX() - e2.getX(): "+(e1.getX() - e2.getX())+", Math.abs(velocityX):"+Math.abs(velocityX));
	    			
//		                Movement length is greater than 120 and the speed is greater than 200
	    			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	    				// Example: a drag from x 400 to x 250 is a difference of 150, over 120; at
	    				// a speed of -900, whose absolute value is over 200, this branch shows the
	    				// next view.
	    				mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.right_in));
	                    mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.right_out));
	                    // Controls the next View
	                    mViewFlipper.showNext();
	    				return true;          		      				
	    			} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {	    			
	                    // Left to right swipe
	                    mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.left_in));
	                    // The mirror case: rightward travel over 120 pixels shows the previous
	                    // view and returns true.
	                    mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.left_out));
	                    // Controls the previous View
	                    mViewFlipper.showPrevious();
	    				return true;
	    			}
	    		} catch (Exception e) {
	    		// Any exception during the check is printed, and the fling is reported as not
	    		// handled by returning false.
	    		e.printStackTrace();
	    		}
	    		return false;
	    	}
	    }

}
