/*
 * A property search form: it fills its spinners from the local database, turns the chosen entries
 * into numeric ids and sends them as a signed request, then shows the reply as a result list.
 * onCreateView binds the views, onActivityCreated attaches the search button handler, and onResume
 * loads the spinner data each time the screen comes back. The click handler passes the criteria to
 * httpGetSearchPropertyListing, which stores them in fields and starts a Scheduler task.
 * onBackgroundTaskCompleted turns a JSON reply into the static lists of PropertyListArray and
 * opens SearchPropertyList, handing over the stored criteria.
 */
package com.solvotro.efyapp.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.actionbarsherlock.app.SherlockFragment;
import com.solvotro.efyapp.MainActivity;
import com.solvotro.efyapp.R;
import com.solvotro.efyapp.Scheduler;
import com.solvotro.efyapp.constants.Constant;
import com.solvotro.efyapp.constants.ImageUtil;
import com.solvotro.efyapp.constants.ServerIntegrations;
import com.solvotro.efyapp.constants.UniqueIds;
import com.solvotro.efyapp.dao.DBHelper;
import com.solvotro.efyapp.data.PropertyListArray;
import com.solvotro.efyapp.data.PropertyType;
import com.solvotro.efyapp.data.StateAreas;
import com.solvotro.efyapp.tools.Application;
import com.solvotro.efyapp.tools.Decryptions;
import com.solvotro.efyapp.tools.ProgressHUD;

import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen's state sits in the fields below, so the order of the lifecycle callbacks matters:
 * the views must be bound before the listeners and adapters use them.
 */
public class SearchProperty extends SherlockFragment{

	private static final String TAG = "SearchProperty";
	/**
	 * These view fields are static, so every instance of this fragment shares one set. Each
	 * onCreateView points them at the newest layout.
	 */
	private static Button button_search;
	private static Spinner spinner_search_type, spinner_search_state, spinner_search_area, spinner_search_property_type;
	private static EditText search_keywords;
	private static EditText edittext_price_from_value,edittext_price_to_value;
	private static EditText edittext_sqft_from_value,edittext_sqft_to_value;
	
	/**
	 * Opened in onResume and closed in onStop, so it is only usable while the screen is visible.
	 */
	DBHelper db1;
	/**
	 * Each map is keyed by the text shown in a spinner. The spinners list only these keys, so the
	 * selected text can be used to look up the StateAreas or PropertyType object that holds the
	 * id.
	 */
	HashMap hm_stateList, hm_areaList, hm_propertytypeList;
	/**
	 * This one field is reused for each spinner's adapter. After onResume it holds the property
	 * type adapter.
	 */
	private ArrayAdapter adapter;
	/**
	 * The criteria of the last request. httpGetSearchPropertyListing sets them and
	 * onBackgroundTaskCompleted copies them to the result screen.
	 */
	int searchType, state, area, propertyType, priceFrom, priceTo, sqftFrom, sqftTo;
	String searchKeyword;
	
	/**
	 * Shown while a request runs. The cancel listener, the reply handler and onStop each dismiss
	 * it.
	 */
	private ProgressHUD progressHUD;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_search_property,container,false);
		Log.i(TAG,"onCreateView");
		
		 spinner_search_type = (Spinner) rootView.findViewById(R.id.spinner_search_type);
		 spinner_search_state = (Spinner) rootView.findViewById(R.id.spinner_search_state);
		 spinner_search_area = (Spinner) rootView.findViewById(R.id.spinner_search_area);
		 spinner_search_property_type = (Spinner) rootView.findViewById(R.id.spinner_search_property_type);
		 search_keywords = (EditText)rootView.findViewById(R.id.search_keywords);
		 
		 edittext_price_from_value = (EditText) rootView.findViewById(R.id.edittext_price_from_value);
		 edittext_price_to_value = (EditText) rootView.findViewById(R.id.edittext_price_to_value);
		 edittext_sqft_from_value = (EditText) rootView.findViewById(R.id.edittext_sqft_from_value);
		 edittext_sqft_to_value = (EditText) rootView.findViewById(R.id.edittext_sqft_to_value);
		
		 button_search = (Button) rootView.findViewById(R.id.button_search);
		
		return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	
	    // The listener is attached here because onCreateView has already assigned the static views
	    // by this point.
	    button_search.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View v)
		    {
		    	String spinner_search_type_text = null, spinner_search_state_text = null, 
    				spinner_search_area_text = null, spinner_search_property_type_text = null;
		    	
		    	// getSelectedItem returns null when a spinner has no items, for example the area
		    	// spinner before any state has been chosen.
		    	Object spinner_search_type_obj = spinner_search_type.getSelectedItem();
		    	Object spinner_search_state_obj = spinner_search_state.getSelectedItem();
		    	Object spinner_search_area_obj = spinner_search_area.getSelectedItem();
		    	Object spinner_search_property_type_obj	= spinner_search_property_type.getSelectedItem();
		    	
		    	String search_keywords_text = search_keywords.getText().toString();
		    	String edittext_price_From_Value_text = edittext_price_from_value.getText().toString();
		    	String edittext_price_to_Value_text = edittext_price_to_value.getText().toString();
		    	String edittext_sqft_From_Value_text = edittext_sqft_from_value.getText().toString();
		    	String edittext_sqft_To_Value_text = edittext_sqft_to_value.getText().toString();
		    	
		    	if(spinner_search_type_obj !=null){
		    		spinner_search_type_text = spinner_search_type_obj.toString();
		    	}
		    	if(spinner_search_state_obj !=null){
		    		spinner_search_state_text = spinner_search_state_obj.toString();
		    	}
		    	if(spinner_search_area_obj !=null){
		    		spinner_search_area_text = spinner_search_area_obj.toString();
		    	}
		    	if(spinner_search_property_type_obj !=null){
		    		spinner_search_property_type_text = spinner_search_property_type_obj.toString();
		    	}
		    	
		    	// After this block every spinner text is a trimmed string, never null, so the
		    	// checks below can use equals("").
		    	if(spinner_search_type_text==null){spinner_search_type_text = "";}else{spinner_search_type_text = spinner_search_type_text.trim();};
		    	if(spinner_search_state_text==null){spinner_search_state_text = "";}else{spinner_search_state_text = spinner_search_state_text.trim();};
		    	if(spinner_search_area_text==null){spinner_search_area_text = "";}else{spinner_search_area_text = spinner_search_area_text.trim();};
		    	if(spinner_search_property_type_text==null){spinner_search_property_type_text = "";}else{spinner_search_property_type_text = spinner_search_property_type_text.trim();};
		    	
		    	Log.i(TAG,"spinner_search_type_text: "+spinner_search_type_text);
		    	Log.i(TAG,"spinner_search_state_text: "+spinner_search_state_text);
		    	Log.i(TAG,"spinner_search_area_text: "+spinner_search_area_text);
		    	Log.i(TAG,"spinner_search_property_type_text: "+spinner_search_property_type_text);
		    	Log.i(TAG,"search_keywords_text: "+search_keywords_text);
		    	Log.i(TAG,"edittext_price_from_value_text: "+edittext_price_From_Value_text);
		    	Log.i(TAG,"edittext_price_to_value_text: "+edittext_price_to_Value_text);
		    	Log.i(TAG,"edittext_sqft_from_value_text: "+edittext_sqft_From_Value_text);
		    	Log.i(TAG,"edittext_sqft_to_value_text: "+edittext_sqft_To_Value_text);
		    	
		    	// The search goes ahead only if at least one spinner or text field is non-empty.
		    	if(spinner_search_type_text.equals("") && spinner_search_state_text.equals("") && spinner_search_area_text.equals("")
		    			&& spinner_search_property_type_text.equals("") && search_keywords_text.equals("")
		    			&& edittext_price_From_Value_text.equals("") && edittext_price_to_Value_text.equals("")
		    			&& edittext_sqft_From_Value_text.equals("") && edittext_sqft_To_Value_text.equals(""))
		    	{
		    		((MainActivity) getActivity()).alertDialog("Information", "Please fill in at least one criteria", "", null, "", null);
		    		return;
		    	}
		    	
		    	int spinner_search_type_Int = 0;
		    	int spinner_search_state_int = 0;
		    	int spinner_search_area_int =0;
		    	int spinner_search_property_type_int =0;
		    	
		    	// Matching ignores case, so "RENT" becomes 2 and "buy" becomes 1. Any other text
		    	// stays 0.
		    	if(spinner_search_type_text.equalsIgnoreCase("Buy")){
		    		spinner_search_type_Int=1;
		    	}else if(spinner_search_type_text.equalsIgnoreCase("Rent")){
		    		spinner_search_type_Int=2;
		    	}
		    	
		    	// The text came from this map's keys when onResume built the spinner, so the
		    	// lookup yields the matching PropertyType and its id.
		    	if(!spinner_search_property_type_text.equalsIgnoreCase("")){
		    		PropertyType mPropertyType =(PropertyType) hm_propertytypeList.get(spinner_search_property_type_text);
		    		spinner_search_property_type_int = mPropertyType.getPropertytypesid();
		    	}
		    	
		    	if(!spinner_search_state_text.equals("")){
					StateAreas mStateAreas =(StateAreas) hm_stateList.get(spinner_search_state_text);
					spinner_search_state_int = mStateAreas.getStateid();
				}
		    	
		    	// hm_areaList is rebuilt by the state listener, so it holds the areas of the state
		    	// selected last.
		    	if(!spinner_search_area_text.equals("")){
					StateAreas mStateAreas1 =(StateAreas) hm_areaList.get(spinner_search_area_text);
					spinner_search_area_int = mStateAreas1.getAreaid();
				}
		    	
		    	// A blank price or built-up field is sent as 0. For example, an empty "to" price
		    	// with a "from" of 500 sends pmin 500 and pmax 0.
		    	if(edittext_price_From_Value_text.equals(""))
		    		edittext_price_From_Value_text="0";
		    	
		    	if(edittext_price_to_Value_text.equals(""))
		    		edittext_price_to_Value_text="0";
		    	
		    	if(edittext_sqft_From_Value_text.equals(""))
		    		edittext_sqft_From_Value_text="0";
		    	
		    	if(edittext_sqft_To_Value_text.equals(""))
		    		edittext_sqft_To_Value_text="0";
		    	
		    	// The static result lists are emptied before the request, so entries from an
		    	// earlier search cannot remain.
		    	PropertyListArray.clearArr();
		    	
		    	Log.i(TAG, "spinner_search_state_int  : "+spinner_search_state_int + ", spinner_search_area_int : "+spinner_search_area_int);
		    	// a number too large for an int, or not a whole number, is refused before any request
		    	try {
		    	httpGetSearchPropertyListing(spinner_search_type_Int,spinner_search_state_int,spinner_search_area_int,spinner_search_property_type_int, search_keywords_text,
		    			Integer.parseInt(edittext_price_From_Value_text), Integer.parseInt(edittext_price_to_Value_text), 
		    				Integer.parseInt(edittext_sqft_From_Value_text), Integer.parseInt(edittext_sqft_To_Value_text));
		    	} catch (NumberFormatException e) {
		    		((MainActivity) getActivity()).alertDialog("Information", "Invalid price or built-up", "", null, "", null);
		    	}
		 		 		
		    }
	    });
	 }
	
	/**
	 * When a state is selected, the area spinner is rebuilt with only that state's areas, read
	 * from the database by state id.
	 */
	AdapterView.OnItemSelectedListener spinner_search_state_onitemselectlistener = new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Log.i(TAG,"spinner_search_state_onitemselectlistener :"+ spinner_search_state.getItemAtPosition(arg2).toString());
				
				// hm_stateList stays null until onResume has loaded it. Until then a selection
				// leaves the area spinner unchanged.
				if(hm_stateList!=null){
					StateAreas mStateAreas =(StateAreas) hm_stateList.get(spinner_search_state.getItemAtPosition(arg2).toString());
					hm_areaList = db1.getAreas(mStateAreas.getStateid());
					
					// The area names, which are the map keys, become the spinner items.
					Iterator it = hm_areaList.entrySet().iterator();
	
					ArrayList areaList = new ArrayList();
						while(it.hasNext()){
							Map.Entry pairs = (Map.Entry)it.next();
							areaList.add(pairs.getKey());
							// When the loop ends, the list is sorted in the keys' natural
							// ascending order, whatever order the map iterated in.
							Collections.sort(areaList);
						}
					adapter = new ArrayAdapter(getSherlockActivity(), android.R.layout.simple_spinner_item, areaList);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner_search_area.setAdapter(adapter);
			        
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				Log.i(TAG, "onNothingSelected");
			}
	
	};
	
	/**
	 * This method saves the criteria, shows the progress dialog, builds the request map with a
	 * signature, and hands it to a Scheduler task.
	 */
	public void httpGetSearchPropertyListing(int searchType, int state, int area, int propertyType,String searchKeyword, 
			int priceFrom, int priceTo, int sqftFrom, int sqftTo)
	{
	
		this.searchType = searchType;
		this.state = state;
		this.area = area;
		this.propertyType = propertyType;
		this.searchKeyword = searchKeyword;
		this.priceFrom = priceFrom;
		this.priceTo = priceTo;
		this.sqftFrom = sqftFrom;
		this.sqftTo = sqftTo;
		
		// Cancelling the dialog only dismisses it. Nothing here stops the running task, so a reply
		// can still arrive afterwards.
		progressHUD = ProgressHUD.show(getActivity(), "Loading", true, true,
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface arg0) {
							progressHUD.dismiss();
						}
					});
			
		// The device id is read from the activity's database. It must be numeric text, because it
		// is parsed to an int both for the map and for the signature.
		String mobiledeviceid = ((MainActivity) getActivity()).getDB().getmobiledeviceid();
		Log.i(TAG, "mobiledeviceid : "+mobiledeviceid);
		
		HashMap hm = new HashMap(); 
		hm.put("version", Application.getVersionCode(getSherlockActivity()));
		hm.put("appId",UniqueIds.appid);
		hm.put("mobileDeviceId", Integer.parseInt(mobiledeviceid));
		hm.put("searchType", searchType);
		hm.put("statesData", state);
		hm.put("areaData", area);
		hm.put("pType", propertyType);
		hm.put("searchKey", searchKeyword);
		hm.put("sqftMin", sqftFrom);
		hm.put("sqftMax", sqftTo);
		// aId, dId and searchStart are always sent as 0 from this screen.
		hm.put("aId", 0);
		hm.put("dId", 0);
		hm.put("searchStart", 0);
		hm.put("pmin", priceFrom);
		hm.put("pmax", priceTo);
				
		String ctime;
		// The timestamp uses the device's default time zone. The same string goes into reqTime and
		// into the signed text, so the two always match.
		SimpleDateFormat df= new SimpleDateFormat("dd-MM-yyyy HH:mm:ss"); 
        Calendar cc=Calendar.getInstance(); 
        ctime=df.format(cc.getTime());
        hm.put("reqTime", ctime);
        
        // request signature: upper-case SHA-1 of the search parameters followed by the shared secret
        String allParams = hm.get("appId").toString() +Integer.parseInt(hm.get("mobileDeviceId").toString())+ ctime + searchType + state +area+ propertyType +searchKeyword + priceFrom + priceTo + sqftFrom + sqftTo + "SHARED_SECRET_PLACEHOLDER";
        // The text to be signed joins its values with no separators, so state 5 and area 12 add
        // "512". Changing the order of the terms changes the signature.
        String stringSign = null;
		try {
			stringSign = Decryptions.sha1(allParams);
		} catch (NoSuchAlgorithmException ex) {		
			ex.printStackTrace();
		}
        // Only the upper-cased form of the digest is sent.
        hm.put("sign", stringSign.toUpperCase());
        
		// The Scheduler receives the activity, the request type and the parameter map in this
		// order. The fragment itself is passed to its constructor.
		Object[] obj = new Object[] { getActivity(), MainActivity.REQUEST_TYPE_SEARCH_PROPERTY, hm};
		new Scheduler(this).execute(obj);

	}
	
	/**
	 * Handles a JSON reply. Each element of "data" becomes one entry in PropertyListArray's
	 * parallel lists. A non-empty result opens SearchPropertyList, and an empty one shows an
	 * alert. In every case the finally block dismisses the progress dialog.
	 */
	public void onBackgroundTaskCompleted(JSONObject obj) {
		Log.i(TAG, "onBackgroundTaskCompleted JSONObject : "+obj);
		
		try{
			// the screen was left before the reply came: nothing to show it on; finally still runs
			if (!isAdded()) return;
			// A null reply does nothing apart from dismissing the dialog in finally.
			if(obj != null){
				 // getJSONArray throws JSONException when "data" is missing or is not an array.
				 // That goes to the catch below and shows "No Property List Found".
				 JSONArray jsonArray = obj.getJSONArray("data");
				 JSONObject json;
				 
				 JSONObject jsonobj;
				 JSONArray propertyPictureData;
				 String Ptype = "",Pbuilt="",Pname="",Pprice="",Pdate="", Pid="", Plong="",Plat="";
				  
				 String	propertyPictureCreatedDate="";
				 String	prPicId = "";
				 String prId = "";
			  
				 // The lists are cleared again so that index i in each one refers to the i-th
				 // element of this reply.
				 PropertyListArray.clearArr();
				 
				 if(jsonArray != null){
					 if (jsonArray.length() > 0) {

						 for (int i = 0; i < jsonArray.length(); i++) {
				
							 // Each element needs all eight keys. One missing key throws
							 // JSONException, and the lists keep whatever earlier elements had
							 // already been added.
							 json = (JSONObject) jsonArray.get(i);
							 Ptype = json.getString("pType");
							 Pbuilt = json.getString("pBuilt");
							 Pname = json.getString("pName");
							 Pprice = json.getString("pPrice");
							 Pdate = json.getString("pDate");
							 Pid = json.getString("pId");
							 Plong = json.getString("pLong");
							 Plat = json.getString("pLat");
							 
							 propertyPictureData = json.getJSONArray("propertyPictureData");
							 if(propertyPictureData.length() > 0){
								 // Each pass overwrites the previous values, so with three
								 // pictures only the third picture's ids are kept.
								 for (int j = 0; j < propertyPictureData.length(); j++) {
									 jsonobj = (JSONObject) propertyPictureData.get(j);
									 propertyPictureCreatedDate = jsonobj.getString("createdDate");
									 prPicId = jsonobj.getString("prPicId");
									 prId = jsonobj.getString("prId");
								 }
							 }else{
								 // These are reset so that a property without pictures does not
								 // inherit the previous property's picture.
								 propertyPictureCreatedDate="";
								 prPicId="";
								 prId="";
							 }
							 
							 Log.i(TAG, i+" Ptype : "+Ptype);
							 Log.i(TAG, i+" Pbuilt : "+Pbuilt);
							 Log.i(TAG, i+" Pname: "+Pname);
							 Log.i(TAG, i+" Pprice: "+Pprice);
							 Log.i(TAG, i+" Pdate: "+Pdate);
							 Log.i(TAG, i+" Pid: "+Pid);
							 Log.i(TAG, i+" Plong: "+Plong);
							 Log.i(TAG, i+" Plat: "+Plat);
							Log.i(TAG, i+" createdDate: "+propertyPictureCreatedDate);
							Log.i(TAG, i+" Prpicid: "+prPicId);
							Log.i(TAG, i+" Prid: "+prId);
							
							// trim turns null into "", so the emptiness test on prPicId works.
							Ptype = trim(Ptype);
							Pbuilt = trim(Pbuilt);
							Pname = trim(Pname);
							Pprice = trim(Pprice);
							Pdate = trim(Pdate);
							Pid = trim(Pid);
							Plong = trim(Plong);
							Plat = trim(Plat);
							propertyPictureCreatedDate = trim(propertyPictureCreatedDate);
							prPicId = trim(prPicId);
							prId = trim(prId);
						
							// One value is added to each list per property, in the same step. A
							// property without a picture gets "" as its image, so the image list
							// stays the same length as the others.
							PropertyListArray.propertyid.add(Pid);
							PropertyListArray.propertytype.add(Ptype);
							PropertyListArray.propertybuild.add(Pbuilt);	
							if(!prPicId.equals("")){
								// The image URI is formed from the property bucket, the property
								// id and the id of the last picture.
								String imageuri = ImageUtil.formImageUri(ServerIntegrations.bucket_property, Pid, prPicId);
								PropertyListArray.propertyimage.add(imageuri);
							}else{
								String imageuri = "";
								PropertyListArray.propertyimage.add(imageuri);
							}
								
							PropertyListArray.propertyname.add(Pname);
							PropertyListArray.propertyprice.add(Pprice);
							PropertyListArray.propertydate.add(Pdate);	
							
						}// end of for looper
						
						 // The result screen receives the criteria saved at request time. These
						 // values come from the fields, not from the form's current contents.
						 SearchPropertyList mSearchPropertyList = new SearchPropertyList(MainActivity.REQUEST_TYPE_SEARCH_PROPERTY);
						
						 mSearchPropertyList.searchType = searchType;
						 mSearchPropertyList.state = state;
						 mSearchPropertyList.area = area;
						 mSearchPropertyList.propertyType = propertyType;
						 mSearchPropertyList.searchKeyword = searchKeyword;
						 mSearchPropertyList.priceFrom = priceFrom;
						 mSearchPropertyList.priceTo = priceTo;
						 mSearchPropertyList.sqftFrom = sqftFrom;
						 mSearchPropertyList.sqftTo = sqftTo;
						
						 
						((MainActivity) getActivity()).switchContent(mSearchPropertyList);
					}else {
			    		((MainActivity) getActivity()).alertDialog("Information", "No Property List Found", "", null, "", null);
				    }
				 }
			}
		} catch (JSONException e) {
			e.printStackTrace();
			((MainActivity) getActivity()).alertDialog("Information", "No Property List Found", "", null, "", null);
		}
		finally {
			// This also runs on the early return for a detached fragment. progressHUD was set when
			// the request started.
			progressHUD.dismiss();
		}
		
		
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Log.i(TAG, "onstop");
		
		if(progressHUD!=null){
			progressHUD.dismiss();
		}
		
		if(db1!=null){
			db1.close();
		}
		
		
	}
	
	/**
	 * This runs on every return to the screen. It reloads all three spinners from the resource
	 * array and the database, and it clears the text fields, so criteria typed before leaving are
	 * lost.
	 */
	public void onResume()
	{
	    super.onResume();
	    Log.i(TAG, "onResume");
	    
	    String screenname = Constant.GASCREEM_SEARCH_PROPERTY;
	    ((MainActivity) getActivity()).onSendGoogleAnalyticsCreateScreenView(getSherlockActivity(), screenname);
	    	    
	    // The search type choices come from a string array resource, and the first one is
	    // selected.
	    adapter = ArrayAdapter.createFromResource(getSherlockActivity(), R.array.arrays_search_type, android.R.layout.simple_spinner_item);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spinner_search_type.setAdapter(adapter);
	    spinner_search_type.setSelection(0);
	    
	    db1 = new DBHelper(getSherlockActivity());
	    
	    // The state list is read first. The listener attached below depends on hm_stateList being
	    // loaded.
	    hm_stateList = db1.getStateObject();
	    Iterator it = hm_stateList.entrySet().iterator();

		ArrayList stateList = new ArrayList();
				while(it.hasNext()){
					Map.Entry pairs = (Map.Entry)it.next();
					stateList.add(pairs.getKey());
					Collections.sort(stateList);
				}
		adapter = new ArrayAdapter(getSherlockActivity(), android.R.layout.simple_spinner_item, stateList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_search_state.setAdapter(adapter);
	    // The listener is attached after the adapter is set. Choosing a state then fills
	    // hm_areaList and the area spinner.
	    spinner_search_state.setOnItemSelectedListener(spinner_search_state_onitemselectlistener);
	    
	    // The property type names, sorted, fill the last spinner. The map is kept so that the
	    // click handler can look up each id.
	    hm_propertytypeList = db1.getPropertyTypeObject();
	    it = hm_propertytypeList.entrySet().iterator();
		ArrayList propertyTypeList = new ArrayList();
				while(it.hasNext()){
					Map.Entry pairs = (Map.Entry)it.next();
					propertyTypeList.add(pairs.getKey());
					Collections.sort(propertyTypeList);
				}
		adapter = new ArrayAdapter(getSherlockActivity(), android.R.layout.simple_spinner_item, propertyTypeList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_search_property_type.setAdapter(adapter);
	
		search_keywords.setText("");
		edittext_price_from_value.setText("");
		edittext_price_to_value.setText("");
		edittext_sqft_from_value.setText("");
		edittext_sqft_to_value.setText("");
	}
	
	/**
	 * This returns "" for null input, and otherwise the input with leading and trailing whitespace
	 * removed.
	 */
	private String trim(String input){
		if(input == null){
			return "";
		}else{
			return input.trim();
		}
	}
}
