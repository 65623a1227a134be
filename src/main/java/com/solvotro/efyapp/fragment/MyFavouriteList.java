/*
 * Shows the signed-in user's favourite properties as a paged list, fetched from the server with a
 * signed request. onResume starts the first fetch, and the Next and Back buttons move searchStart
 * and fetch again. Each reply reaches onBackgroundTaskCompleted, which refills the shared static
 * PropertyListArray lists and rebuilds the adapter over them. Tapping a row copies that row's
 * values into PropertyDetails' static fields and switches to that screen. The static isQuery flag
 * is set when onResume starts a fetch and cleared after every reply, so a resume in between starts
 * no second fetch.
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
import com.solvotro.efyapp.adapters.PropertyListAdapter;
import com.solvotro.efyapp.constants.Constant;
import com.solvotro.efyapp.constants.ImageUtil;
import com.solvotro.efyapp.constants.ServerIntegrations;
import com.solvotro.efyapp.constants.UniqueIds;
import com.solvotro.efyapp.data.PropertyListArray;
import com.solvotro.efyapp.tools.Application;
import com.solvotro.efyapp.tools.CoolMethods;
import com.solvotro.efyapp.tools.Decryptions;
import com.solvotro.efyapp.tools.ProgressHUD;

import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFavouriteList extends SherlockFragment{
	private static final String TAG = "MyFavourite";
	private ProgressHUD progressHUD;
	private ProgressBar progressBar;
	private ListView listView;
	private TextView errorText;
	private TextView topbarTitle;
	private TextView title_text;
	private Button btn_back;
	private Button btn_next;

	private DialogInterface.OnClickListener onClick;
	private ActionBar actionBar;
	/**
	 * Shared by every instance of this fragment; it is true from the moment onResume starts a
	 * fetch until a reply has been handled.
	 */
	public static boolean isQuery=false;
	/**
	 * Set only by the one-argument constructor and cleared in onStop, so the automatic fetch in
	 * onResume happens only on the first resume after that constructor.
	 */
	private boolean isClick = false;
	/**
	 * Offset of the first item on the page being shown; it is sent as searchStart and moved only
	 * through the Constant step helpers.
	 */
	private int searchStart=0;

	public MyFavouriteList(boolean isClick) {
		super();

		this.isClick  = isClick;
	}

	/** The system builds the fragment again with this after a rotation or a restore. */
	public MyFavouriteList() {
		super();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_myfavourite, container, false);

		listView = (ListView)rootView.findViewById(R.id.myfavlist_listview);
		title_text= (TextView)rootView.findViewById(R.id.title_text);
		progressBar=(ProgressBar)rootView.findViewById(R.id.myfavlist_progress_circle);
		errorText=(TextView)rootView.findViewById(R.id.myfavlist_error_text);
		btn_next = (Button)rootView.findViewById(R.id.btn_next);
		btn_back = (Button)rootView.findViewById(R.id.btn_back);
		return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		Log.i(TAG, "onCreateView ");
		title_text.setText("My Favourite");
		listView.setDividerHeight(0);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.i(TAG, "meow: "+scrollState);
				// Only a touch drag hides the keyboard and clears the activity's search focus;
				// fling and idle states change nothing.
				if(scrollState == SCROLL_STATE_TOUCH_SCROLL)
				{
					CoolMethods.hideKeyboard(getActivity());
					((MainActivity)getActivity()).clearFocusSearchView();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});

		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG, "btn_next ");

				// Next always moves forward; whether that page exists is learnt from the reply,
				// which steps the offset back if the page is empty.
				searchStart = Constant.increaseSearchStart(searchStart);

				httpGetMyFavListing(searchStart,((MainActivity)getActivity()).getDB().getemail());
			}
		});

	}
	@Override
	public void onResume()
	{
		super.onResume();
		Log.i(TAG, "MyFavouriteList resume isQuery: "+isQuery+", isClick: "+isClick);
		String screenname = Constant.GASCREEM_MY_FAVOURITE;
		((MainActivity)getActivity()).onSendGoogleAnalyticsCreateScreenView(getSherlockActivity(), screenname);

		// The non-short-circuit & on two booleans gives the same result as &&.
		if(!isQuery&isClick)
		{
			isQuery=true;
			httpGetMyFavListing(searchStart,((MainActivity)getActivity()).getDB().getemail());
		}
	}
	@Override
	public void onStop() {
		super.onStop();
		Log.i(TAG, "onstop");
		// Later resumes of this instance then skip the automatic fetch.
		isClick  = false;
		if(progressHUD!=null)
		{
			progressHUD.dismiss();
		}
	}
	private void generateMyFavList()
	{
		// The seven static lists are parallel: index i in each describes the same property, so
		// they must have equal lengths, and the reply handler fills them together.
		PropertyListAdapter myFavlistAdapter= new PropertyListAdapter(getActivity(),
				PropertyListArray.propertyid,
				PropertyListArray.propertyimage,
				PropertyListArray.propertyname,
				PropertyListArray.propertyprice, 
				PropertyListArray.propertytype,
				PropertyListArray.propertybuild,
				PropertyListArray.propertydate
				);
		listView.setAdapter(myFavlistAdapter);
		listView.setOnItemClickListener(propertyClickListener);
		listView.setItemsCanFocus(false);

		// The spinner and error text are hidden only when at least one row exists.
		if(PropertyListArray.propertyid.size()>0)			
		{ 
			Log.i(TAG, "is less than 0");

			setSuccessLoad();
		}
	}
	AdapterView.OnItemClickListener propertyClickListener=new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> myAdapter, View myView,
				int position, long mylng) {
			Log.i(TAG, " item clicked");

			PropertyDetails propertyDetails = new PropertyDetails();

			// Details travel through PropertyDetails' static fields, not through arguments, so
			// position must index the same list contents the adapter was built from.
			PropertyDetails.price = PropertyListArray.propertyprice.get(position);
			PropertyDetails.name = PropertyListArray.propertyname.get(position);
			PropertyDetails.type = PropertyListArray.propertytype.get(position);
			PropertyDetails.buildup = PropertyListArray.propertybuild.get(position);
			PropertyDetails.publishdate = PropertyListArray.propertydate.get(position);
			PropertyDetails.pid = PropertyListArray.propertyid.get(position);
			PropertyDetails.image = PropertyListArray.propertyimage.get(position);


			((MainActivity)getActivity()).switchContent(propertyDetails);
		}
	};
	public void setSuccessLoad()
	{
		progressBar.setVisibility(View.GONE);
		errorText.setText("");
		errorText.setVisibility(View.GONE);
	}

	public  void httpGetMyFavListing(int searchstart, String loginId) 
	{
		String mobiledeviceid=((MainActivity)getActivity()).getDB().getmobiledeviceid();
		Log.i(TAG, "mobiledeviceid : "+mobiledeviceid);
		String sessionid = ((MainActivity)getActivity()).getDB().getsessionid();
		Map<String,Object> mapParams=new HashMap<String,Object>();
		mapParams.put("version", Application.getVersionCode(getSherlockActivity()));
		mapParams.put("appId", UniqueIds.appid);
		// The stored device id must be a decimal integer string, or parseInt throws
		// NumberFormatException and no request is sent.
		mapParams.put("mobileDeviceId", Integer.parseInt(mobiledeviceid));
		mapParams.put("loginId", loginId);
		mapParams.put("searchStart", searchstart);

		// reqTime uses the device's local time as day-month-year with a 24-hour clock.
		SimpleDateFormat s = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		Calendar c = Calendar.getInstance();
		String currentTime = s.format(c.getTime());
		mapParams.put("reqTime", currentTime);
		// The signed text joins these values with no separators: appId, the device id as a number,
		// loginId, reqTime, a fixed string and the session id. Because the id is parsed first, a
		// stored "007" enters as "7". The same currentTime goes into both reqTime and this text.
		String rawParams = mapParams.get("appId").toString()+Integer.parseInt(mapParams.get("mobileDeviceId").toString())+loginId+currentTime+"SIGN_SALT_PLACEHOLDER"+sessionid;
		String sha1Result = null;
		try {
			Log.i(TAG, "raw sign built");
			sha1Result = Decryptions.sha1(rawParams);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// The SHA-1 result is sent in upper case.
		mapParams.put("sign",sha1Result.toUpperCase());
		Object[] params={getActivity(),MainActivity.REQUEST_TYPE_MY_FAVOURITE,mapParams};
		// Scheduler is built with this fragment and given the activity, the request type and the
		// parameter map.
		new Scheduler(this).execute(params);
	}

	public void onBackgroundTaskCompleted(JSONObject jsonResponse) 
	{

		Log.i(TAG, "onBackgroundTaskCompleted JSONObject : "+jsonResponse);
		try
		{
			// the screen was left before the reply came: nothing to show it on; finally still runs
			if (!isAdded()) return;
			// A null reply leaves the screen unchanged; only isQuery is reset.
			if(jsonResponse != null)
			{
				// A missing or non-array "data" field throws JSONException, which is caught below
				// without changing the screen.
				JSONArray response = jsonResponse.getJSONArray("data");

				if(response!=null)
				{
					if(response.length()>0)
					{
						// The old page is cleared only when the new one has rows, so an empty
						// reply keeps the previous page on screen.
						PropertyListArray.clearArr();

						btn_next.setVisibility(View.VISIBLE);
						// Back is offered only past the first page: at offset 0 it is hidden and
						// unhooked, and from one step size upward it is shown.
						if(searchStart>=Constant.SEARCH_START_INCREASE_VALUE)						
						{
							btn_back.setVisibility(View.VISIBLE);
							btn_back.setOnClickListener(onBackClickListner);
						}
						else {
							btn_back.setOnClickListener(null);
							btn_back.setVisibility(View.GONE);
						}
						for(int i = 0 ; i < response.length(); i++)
						{
							JSONObject property = (JSONObject)response.get(i);

							// Every key read here is required. A missing one throws JSONException,
							// which ends the loop with the lists holding only the properties read
							// so far, and the adapter is not rebuilt.
							String Ptype = property.getString("pType");
							String Pbuilt = property.getString("pBuilt");
							String Pname = property.getString("pName");
							String Pprice = property.getString("pPrice");
							String Pdate = property.getString("pDate");
							String Pid = property.getString("pId");
							String Plong = property.getString("pLong");
							String Plat = property.getString("pLat");


							JSONArray propertyPictureData = property.getJSONArray("propertyPictureData");
							Log.i(TAG, "propertyPictureData : "+propertyPictureData.length());
							String prPicId = "";
							String prId = "";
							// only the first picture is used for the list
							if(propertyPictureData.length() > 0)
							{
								JSONObject propertyPicture = (JSONObject)propertyPictureData.get(0);

								prPicId = propertyPicture.getString("prPicId");
								prId = propertyPicture.getString("prId");
							}


							PropertyListArray.propertyid.add(Pid);
							PropertyListArray.propertytype.add(Ptype);
							PropertyListArray.propertybuild.add(Pbuilt);
							PropertyListArray.propertyname.add(Pname);
							PropertyListArray.propertyprice.add(Pprice);
							PropertyListArray.propertydate.add(Pdate);
							Log.i(TAG, "prPicId: "+prPicId+", prId:"+prId);
							// A property without pictures gets an empty image string, which keeps
							// propertyimage as long as the other lists.
							if(!prPicId.equals(""))
								PropertyListArray.propertyimage.add(ImageUtil.formImageUri(ServerIntegrations.bucket_property,prId,prPicId));
							else
								PropertyListArray.propertyimage.add("");

						}

						generateMyFavList();		


					}
					else
					{
						btn_next.setVisibility(View.GONE);
						onClick =new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Log.i(TAG, "onlogin click which: " + which);
								((MainActivity)getActivity()).onBackPressed();
							}
						};
						// At offset 0 an empty reply means there are no favourites, and dismissing
						// the dialog goes back. Past 0 it means Next went beyond the last page, so
						// the offset steps back to the page still shown.
						if(searchStart==0)
						{
							((MainActivity)getActivity()).alertDialog("Information", "No property Added to your list", "",null, "Dismiss", onClick);
						}else 
						{
							searchStart = Constant.decreaseSearchStart(searchStart);
							((MainActivity)getActivity()).alertDialog("Information", "Current List is latest", "",null, "", null);
						}
					}
				}

			}
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		finally {
			// Runs on every outcome, including the early return and a JSON error, so a later
			// onResume can fetch again.
			isQuery=false;
		}
	}
	View.OnClickListener onBackClickListner=new  View.OnClickListener() {
		public void onClick(View arg0) 
		{
			Log.i(TAG, "btn_backt onclick");
			// From the second page, Back returns to offset 0 and hides itself at once; from later
			// pages it steps back one page, and the reply handler sets Back's visibility.
			if(searchStart==Constant.SEARCH_START_INCREASE_VALUE)
			{
				searchStart=0;
				btn_back.setOnClickListener(null);
				btn_back.setVisibility(View.GONE);
			}
			else
			{
				searchStart = Constant.decreaseSearchStart(searchStart);
			}

			httpGetMyFavListing(searchStart,((MainActivity)getActivity()).getDB().getemail());
		}
	};
}
