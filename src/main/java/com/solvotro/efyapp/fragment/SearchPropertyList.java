/*
 * Shows one page of property listings and pages through them with next and back buttons, for a
 * free search, one agent's listing or one developer's listing. Each paging click moves
 * searchStart, and the request method picked by requestType builds a parameter map, signs it with
 * an upper-cased SHA-1 over its fields, the time and a fixed suffix, and hands it to a Scheduler
 * along with this fragment. onBackgroundTaskCompleted parses the reply's data array into the
 * static parallel lists of PropertyListArray. generatePropertyList binds those lists to the
 * ListView, and a row click reads them back by position. onResume rebuilds the list from the same
 * lists whenever they already hold rows.
 */
package com.solvotro.efyapp.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.solvotro.efyapp.adapters.PropertyListAdapter;
import com.solvotro.efyapp.constants.Constant;
import com.solvotro.efyapp.constants.ImageUtil;
import com.solvotro.efyapp.constants.ServerIntegrations;
import com.solvotro.efyapp.constants.UniqueIds;
import com.solvotro.efyapp.data.PropertyListArray;
import com.solvotro.efyapp.tools.Application;
import com.solvotro.efyapp.tools.Decryptions;
import com.solvotro.efyapp.tools.ProgressHUD;

import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPropertyList extends SherlockFragment{
	private static final String TAG="SearchPropertyList";
	private ActionBar actionBar;
	
	private ListView listView;
	
	private ProgressBar progressBar;
	private TextView errorText;

	private Button btn_next,btn_back;
	private TextView topbarTitle;
	private TextView title_text;
	/**
	 * Row offset of the page being asked for, starting at 0. Next and back move it before sending.
	 * It stays moved only if the reply has rows; an empty later page steps it back.
	 */
	int searchStart = 0;
	
	/**
	 * The HUD of the latest request. Each request replaces it, and it is dismissed by the reply
	 * handler's finally, by onStop, or by cancelling the dialog.
	 */
	private ProgressHUD progressHUD;
	/** The request this fragment's paging buttons send: 4 a search, 12 an agent's, 16 a developer's listing. */
	public int requestType=0;
	/**
	 * The query that paging repeats. These fields are only read here and go unchanged into every
	 * next or back request.
	 */
	int searchType,state,area,propertyType,priceFrom,priceTo,sqftFrom,sqftTo,aid,did;
	String searchKeyword;
	
	public SearchPropertyList(int requestType){
		super();
		this.requestType=requestType;
	}

	/** The system builds the fragment again with this after a rotation or a restore. */
	public SearchPropertyList(){
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Borrows the favourites layout, so every view id below comes from that layout.
		View rootView = inflater.inflate(R.layout.fragment_myfavourite, container, false);
		listView = (ListView) rootView.findViewById(R.id.myfavlist_listview);
		title_text=(TextView)rootView.findViewById(R.id.title_text);
		progressBar = (ProgressBar) rootView.findViewById(R.id.myfavlist_progress_circle);
		errorText = (TextView) rootView.findViewById(R.id.myfavlist_error_text);
		btn_next=(Button)rootView.findViewById(R.id.btn_next);
		btn_back=(Button)rootView.findViewById(R.id.btn_back);

		return rootView; 
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i(TAG, "onCreateView ");
		title_text.setText("Property Listing");

		
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "btn_next requesttype:"+requestType);
				// The offset advances before the request is sent. If the reply is empty,
				// onBackgroundTaskCompleted undoes the step.
				searchStart=Constant.increaseSearchStart(searchStart);
				if(requestType==MainActivity.REQUEST_TYPE_SEARCH_PROPERTY){
					
					httpGetSearchPropertyListing(searchType, state, area,
							propertyType, searchKeyword, priceFrom, priceTo,
							sqftFrom, sqftTo,searchStart);
				}else if(requestType==MainActivity.REQUEST_TYPE_SEARCH_PROPERTY_AGENT){
					httpGetAgentPropertyListing(aid, searchType,searchStart);
				}else if(requestType==MainActivity.REQUEST_TYPE_SEARCH_PROPERTY_DEVELOPER){
					httpGetDeveloperPropertyListing(did, searchType,searchStart);
				}
			}
		});
		
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "SearchPropertyList resume, PropertyListArray.propertyid:"+PropertyListArray.propertyid);	
		
		boolean isContinue = false;
		// PropertyListArray is static and shared, so rows loaded earlier reappear without a new
		// request. If it is null or empty, nothing is bound and the progress bar stays visible.
		if(PropertyListArray.propertyid!=null){

			if(PropertyListArray.propertyid.size()>0){
				isContinue=true;
				generatePropertyList();
			}
		}
		Log.i(TAG, "isContinue :"+isContinue);	
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i(TAG, "onstop");
		// Keeps a loading dialog from outliving the screen when the fragment stops before a reply
		// arrives.
		if (progressHUD!=null)progressHUD.dismiss();
	}
	private void generatePropertyList() {
		// A new adapter is made for each page over the shared lists, passed in the order id,
		// image, name, price, type, build, date.
		PropertyListAdapter searchPropertylistAdapter=new PropertyListAdapter(getActivity(), PropertyListArray.propertyid, PropertyListArray.propertyimage,
				PropertyListArray.propertyname, PropertyListArray.propertyprice,
				PropertyListArray.propertytype, PropertyListArray.propertybuild, PropertyListArray.propertydate);
				
		listView.setAdapter(searchPropertylistAdapter);
		listView.setOnItemClickListener(searchPropertyClickListener);
		// Keeps focus on whole rows rather than on views inside them.
		listView.setItemsCanFocus(false);

		// The spinner and error text are hidden only when at least one row exists.
		if(PropertyListArray.propertyid.size()>0){
			Log.i(TAG, "is greater than 0");	
			setSuccessLoad();
		}
	}

	public void setSuccessLoad(){
		progressBar.setVisibility(View.GONE);
		errorText.setText("");
		errorText.setVisibility(View.GONE);
	}

	/**
	 * The clicked position indexes every parallel list. This relies on all seven lists having
	 * equal length, which the reply loop keeps by adding exactly one entry to each per row.
	 */
	AdapterView.OnItemClickListener searchPropertyClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Log.i(TAG, "searchPropertyClickListener item clicked");
			PropertyDetails propertyDetails = new PropertyDetails();

			propertyDetails.price=PropertyListArray.propertyprice.get(position);
			propertyDetails.name=PropertyListArray.propertyname.get(position);
			propertyDetails.type=PropertyListArray.propertytype.get(position);
			propertyDetails.buildup=PropertyListArray.propertybuild.get(position);
			propertyDetails.publishdate=PropertyListArray.propertydate.get(position);
			propertyDetails.pid=PropertyListArray.propertyid.get(position);
			propertyDetails.image=PropertyListArray.propertyimage.get(position);

			((MainActivity)getActivity()).switchContent(propertyDetails);
		}
	};
	//methods

	public void httpGetDeveloperPropertyListing(int id, int searchType,int searchStart) {

		// Cancelling the HUD only closes the dialog. Nothing here stops the Scheduler task, so the
		// reply is still handled.
		progressHUD = ProgressHUD.show(getActivity(), "Loading", true, true, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				progressHUD.dismiss();
			}
		});
		// The stored device id must be numeric text, or parseInt throws NumberFormatException
		// before any request is sent.
		String mobiledeviceid=((MainActivity)getActivity()).getDB().getmobiledeviceid();
		Log.i(TAG, "mobiledeviceid : "+mobiledeviceid);
		// Every key is sent on every request. Filters this listing doesn't use are zero or empty,
		// and the developer's id travels in dId.
		HashMap<String,Object> hm = new HashMap<String, Object>();
		hm.put("version",Application.getVersionCode(getSherlockActivity()));
		hm.put("appId", UniqueIds.appid);
		hm.put("mobileDeviceId", Integer.parseInt(mobiledeviceid));
		hm.put("searchType", searchType);
		hm.put("statesData", 0);
		hm.put("areaData", 0);
		hm.put("pType", 0);
		hm.put("searchKey", "");
		hm.put("sqftMin", 0);
		hm.put("sqftMax", 0);
		hm.put("aId", 0);
		hm.put("dId", id);
		hm.put("searchStart", searchStart);
		hm.put("pmin", 0);
		hm.put("pmax", 0);

		// reqTime is the device's local time. The same string goes into the map and into the
		// signed text, so the two always agree.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		String currentTime=dateFormat.format(cal.getTime());
		hm.put("reqTime", currentTime);

		// Because the first operand is a String, each value is appended as text without
		// separators. With appId text "A", device 7, searchType 1, developer 3 and start 0, this
		// gives "A710000003000" followed by the time and the suffix. Reordering or dropping a
		// field changes the digest.
		String allParams=hm.get("appId").toString()+Integer.parseInt(hm.get("mobileDeviceId").toString())
				+searchType
				+0//statesData
				+0//areaData
				+0//pType
				+0//sqftMin
				+0//sqftMax
				+0//aId
				+id
				+searchStart
				+0//pmin
				+0//pmax
				+currentTime
				+"SIGN_SECRET_PLACEHOLDER";
		String sha1AllParams =null;
		try {
			sha1AllParams = Decryptions.sha1(allParams);
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
		// The sign is the upper-cased SHA-1 of allParams.
		hm.put("sign", sha1AllParams.toUpperCase());

		// The Scheduler gets three elements in this order: activity, request code, parameter map.
		// All three listing kinds use the same request code and differ only in the map's contents.
		Object obj[]={getActivity(),MainActivity.REQUEST_TYPE_SEARCH_PROPERTY_LIST,hm};
		Scheduler scheduler=new Scheduler(this);
		scheduler.execute(obj);

	}
	/**
	 * Mirrors the developer request, except the agent's id goes into aId and into the aId slot of
	 * the signed text, with dId left at 0.
	 */
	public void httpGetAgentPropertyListing(int aid, int searchType,int searchStart) {

		progressHUD = ProgressHUD.show(getActivity(), "Loading", true, true, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				progressHUD.dismiss();
			}
		});
		String mobiledeviceid=((MainActivity)getActivity()).getDB().getmobiledeviceid();
		Log.i(TAG, "mobiledeviceid : "+mobiledeviceid);
		HashMap<String,Object> hm = new HashMap<String, Object>();
		hm.put("version",Application.getVersionCode(getSherlockActivity()));
		hm.put("appId", UniqueIds.appid);
		hm.put("mobileDeviceId", Integer.parseInt(mobiledeviceid));
		hm.put("searchType", searchType);
		hm.put("statesData", 0);
		hm.put("areaData", 0);
		hm.put("pType", 0);
		hm.put("searchKey", "");
		hm.put("sqftMin", 0);
		hm.put("sqftMax", 0);
		hm.put("aId", aid);
		hm.put("dId", 0);
		hm.put("searchStart", searchStart);
		hm.put("pmin", 0);
		hm.put("pmax", 0);

		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		String currentTime=dateFormat.format(cal.getTime());
		hm.put("reqTime", currentTime);

		String allParams=hm.get("appId").toString()+Integer.parseInt(hm.get("mobileDeviceId").toString())
				+searchType
				+0//statesData
				+0//areaData
				+0//pType
				+0//sqftMin
				+0//sqftMax
				+aid
				+0//dId
				+searchStart
				+0//pmin
				+0//pmax
				+currentTime
				+"SIGN_SECRET_PLACEHOLDER";
		String sha1AllParams =null;
		try {
			sha1AllParams = Decryptions.sha1(allParams);
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
		hm.put("sign", sha1AllParams.toUpperCase());

		Object obj[]={getActivity(),MainActivity.REQUEST_TYPE_SEARCH_PROPERTY_LIST,hm};
		Scheduler scheduler=new Scheduler(this);
		scheduler.execute(obj);

	}
	/**
	 * Sends a free search. Every filter comes from the caller, and aId and dId are 0.
	 */
	public void httpGetSearchPropertyListing(int searchType,int state,int area,int propertyType,
			String searchKeyword,int priceFrom,int priceTo, int sqftFrom, int sqftTo,
			int searchStart) {
		Log.i(TAG, "searchStart: "+searchStart);
		progressHUD = ProgressHUD.show(getActivity(), "Loading", true, true, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				progressHUD.dismiss();
			}
		});
		String mobiledeviceid=((MainActivity)getActivity()).getDB().getmobiledeviceid();
		Log.i(TAG, "mobiledeviceid : "+mobiledeviceid);
		HashMap<String,Object> hm = new HashMap<String, Object>();
		hm.put("version",Application.getVersionCode(getSherlockActivity()));
		hm.put("appId", UniqueIds.appid);
		hm.put("mobileDeviceId", Integer.parseInt(mobiledeviceid));
		hm.put("searchType", searchType);
		hm.put("statesData", state);
		hm.put("areaData", area);
		hm.put("pType", propertyType);
		hm.put("searchKey", searchKeyword);
		hm.put("sqftMin", sqftFrom);
		hm.put("sqftMax", sqftTo);
		hm.put("aId", 0);
		hm.put("dId", 0);
		hm.put("searchStart", searchStart);
		hm.put("pmin", priceFrom);
		hm.put("pmax", priceTo);

		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		String currentTime=dateFormat.format(cal.getTime());
		hm.put("reqTime", currentTime);

		// The order here differs from the agent and developer requests. The time follows the
		// device id directly, searchKeyword is included, price comes before sqft, and searchStart,
		// aId and dId are not part of the signed text.
		String allParams=hm.get("appId").toString()+Integer.parseInt(hm.get("mobileDeviceId").toString())+currentTime
				+searchType
				+state//statesData
				+area//areaData
				+propertyType//pType
				+searchKeyword//searchKey
				+priceFrom//pmin
				+priceTo//pmax
				+sqftFrom//sqftMin
				+sqftTo//sqftMax
				+"SIGN_SECRET_PLACEHOLDER";
		String sha1AllParams =null;
		try {
			sha1AllParams = Decryptions.sha1(allParams);
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
		hm.put("sign", sha1AllParams.toUpperCase());

		Object obj[]={getActivity(),MainActivity.REQUEST_TYPE_SEARCH_PROPERTY_LIST,hm};
		Scheduler scheduler=new Scheduler(this);
		scheduler.execute(obj);

	}

	public void onBackgroundTaskCompleted(JSONObject result) {

		Log.i(TAG, "onBackgroundTaskCompleted requestType:"+requestType);
		Log.i(TAG, "onBackgroundTaskCompleted JSONObject : "+result);			

		try {
			// the screen was left before the reply came: nothing to show it on; finally still runs
			if (!isAdded()) return;
			if(result != null){
				// If "data" is missing or is not an array, getJSONArray throws JSONException. The
				// catch below logs it, and the HUD is still dismissed.
				JSONArray jsonArray = result.getJSONArray("data");
				String ptype,pbuilt,pname,pprice,pdate,pid,plong,plat,pimgprdate,prpicid,prid;
				ptype=pbuilt=pname=pprice=pdate=pid=plong=plat="";
				pimgprdate=prpicid=prid="";

				if(jsonArray != null){
					if(jsonArray.length()>0){
					
					// Every page with rows offers next again. A result page at offset 20 or beyond
					// makes the back button usable. Below 20, the back button is removed instead.
					btn_next.setVisibility(View.VISIBLE);
					// The shared arrays are cleared only when a page arrives, so the next page
					// replaces the current rows, and an empty reply leaves the shown rows usable.
					PropertyListArray.clearArr();
					// The back button appears once the offset is at least one step past the start.
					// Its listener is removed along with it, so a hidden button does nothing.
					if(searchStart>=Constant.SEARCH_START_INCREASE_VALUE){
						btn_back.setVisibility(View.VISIBLE);
						btn_back.setOnClickListener(onBackClickListner);
					}else{
						
						btn_back.setOnClickListener(null);
						btn_back.setVisibility(View.GONE);
					}
					
					
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json= (JSONObject) jsonArray.get(i);	
						ptype =json.getString("pType");
						pbuilt=json.getString("pBuilt");
						pname =json.getString("pName");
						pprice=json.getString("pPrice");
						pdate =json.getString("pDate");
						pid   =json.getString("pId");
						plong =json.getString("pLong");
						plat  =json.getString("pLat");

						JSONArray propertyPictureData=json.getJSONArray("propertyPictureData");

						// Each pass overwrites the previous one, so only the last picture's ids
						// survive. With three pictures, the row's image is built from the third
						// prPicId.
						if(propertyPictureData.length()>0){
							for(int j = 0; j < propertyPictureData.length(); j++){
								JSONObject jsonobj= (JSONObject) propertyPictureData.get(j);	

								pimgprdate=jsonobj.getString("createdDate");
								prpicid=jsonobj.getString("prPicId");
								prid=jsonobj.getString("prId");
							}
						}else{
							// Reset so that a row without pictures does not inherit the previous
							// row's picture ids.
							pimgprdate="";
							prpicid="";
							prid="";
						}
						Log.i(TAG, i+" Ptype : "+ptype);
						Log.i(TAG, i+" Pbuilt : "+pbuilt);
						Log.i(TAG, i+" Pname: "+pname);
						Log.i(TAG, i+" Pprice: "+pprice);
						Log.i(TAG, i+" Pdate: "+pdate);
						Log.i(TAG, i+" Pid: "+pid);
						Log.i(TAG, i+" Plong: "+plong);
						Log.i(TAG, i+" Plat: "+plat);
						Log.i(TAG, i+" createdDate: "+pimgprdate);
						Log.i(TAG, i+" Prpicid: "+prpicid);
						Log.i(TAG, i+" Prid: "+prid);

						ptype=trim(ptype);
						pbuilt=trim(pbuilt);
						pname=trim(pname); 
						pprice=trim(pprice);  
						pdate=trim(pdate); 
						pid=trim(pid); 
						plong=trim(plong);
						plat=trim(plat);
						pimgprdate=trim(pimgprdate);
						prpicid=trim(prpicid);
						prid=trim(prid);

						PropertyListArray.propertyid.add(pid);
						PropertyListArray.propertytype.add(ptype);
						PropertyListArray.propertybuild.add(pbuilt);
						// The image URI is built from the property bucket, the property id and the
						// picture id. An empty string keeps the image list aligned with the others
						// when there is no picture.
						if(!prpicid.equals(""))
							PropertyListArray.propertyimage.add(ImageUtil.formImageUri(ServerIntegrations.bucket_property,pid,prpicid));
						else
							PropertyListArray.propertyimage.add("");
						PropertyListArray.propertyname.add(pname);
						PropertyListArray.propertyprice.add(pprice);

						PropertyListArray.propertydate.add(pdate);
					}
					generatePropertyList();
					}else{
						// An empty page hides next, so paging past the end is not offered again.
						btn_next.setVisibility(View.GONE);
						
						negativeMsg="Dismiss";
						onNegativeClickListener=new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Log.i(TAG,"onlogin click which: "+which);
								((MainActivity)getSherlockActivity()).onBackPressed();
							}
						};
						// An empty first page means nothing matched, and the dialog's Dismiss
						// leaves the screen through onBackPressed. An empty later page steps the
						// offset back to the page still on screen, whose rows stay shown because
						// the lists were not cleared.
						if(searchStart==0){
						((MainActivity)getActivity()).alertDialog("Information","No Property Found","",null, negativeMsg, onNegativeClickListener);
						}
						else
						{
							searchStart=Constant.decreaseSearchStart(searchStart);
							((MainActivity)getActivity()).alertDialog("Information","No More Property List","",null,"",null);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		finally{
			progressHUD.dismiss();
		}
	}
	/**
	 * Returns the string trimmed, and turns null into "" so that the equals check on prpicid and
	 * the list entries never hold null.
	 */
	private String trim(String s){
		if(s==null)return "";
		return s.trim();
	}
	
	/**
	 * Set only in the empty-first-page branch, where it becomes the Dismiss action.
	 */
	private DialogInterface.OnClickListener onNegativeClickListener=null;
	private String negativeMsg="";
	
	View.OnClickListener onBackClickListner =new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.i(TAG,"btn_backt onclick");
			// At exactly one step, the offset resets to 0 and the back button is hidden at once.
			// Otherwise it moves back one step, and the reply decides the button's state. The same
			// query is then sent again for the new offset.
			if(searchStart==Constant.SEARCH_START_INCREASE_VALUE){
				searchStart=0;
				btn_back.setOnClickListener(null);
				btn_back.setVisibility(View.GONE);
			}
			else
				searchStart=Constant.decreaseSearchStart(searchStart);

			if(requestType==MainActivity.REQUEST_TYPE_SEARCH_PROPERTY){
				httpGetSearchPropertyListing(searchType, state, area,
						propertyType, searchKeyword, priceFrom, priceTo,
						sqftFrom, sqftTo,searchStart);
				}else if(requestType==MainActivity.REQUEST_TYPE_SEARCH_PROPERTY_AGENT){
					httpGetAgentPropertyListing(aid, searchType,searchStart);
				}else if(requestType==MainActivity.REQUEST_TYPE_SEARCH_PROPERTY_DEVELOPER){
					httpGetDeveloperPropertyListing(did, searchType,searchStart);
				}
			
			
		}
	};

}
