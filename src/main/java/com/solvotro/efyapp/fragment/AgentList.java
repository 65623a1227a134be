/*
 * Shows a paged list of agents matching agentName and opens one agent's details when a row is
 * tapped. Each page or detail fetch builds a parameter map with a hash signature, shows a
 * ProgressHUD and runs a Scheduler task. onBackgroundTaskCompleted handles replies for both
 * request types. A listing reply refills the parallel lists in AgentListArray, then rebuilds the
 * adapter from them. A detail reply copies fields into AgentDetails' static fields and switches to
 * that screen. The static isQuery flag and the searchStart offset decide when a page is fetched
 * and which one.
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
import com.solvotro.efyapp.adapters.AgentListAdapter;
import com.solvotro.efyapp.constants.Constant;
import com.solvotro.efyapp.constants.ImageUtil;
import com.solvotro.efyapp.constants.ServerIntegrations;
import com.solvotro.efyapp.constants.UniqueIds;
import com.solvotro.efyapp.data.AgentListArray;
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

public class AgentList extends SherlockFragment {

	private static final String TAG = "AgentList";

	/**
	 * Static, so it is shared by every instance. While true, onResume sends no new listing
	 * request. onStop and the end of every reply reset it to false, so coming back to the screen
	 * loads the current page again.
	 */
	public static boolean isQuery = false;

	private ActionBar actionBar;
	private Button btn_back, btn_next;

	private ListView listView;

	private TextView title_text;
	private TextView topbarTitle;

	// loading screen, error text
	private TextView errorText;
	private ProgressBar progressBar;

	/**
	 * Sent as aName in each listing request and also hashed into that request's sign.
	 */
	public String agentName;

	/**
	 * Replaced on every request, so onStop and the reply handler only dismiss the most recent
	 * dialog.
	 */
	private ProgressHUD progressHUD;

	// for AlertDialog click listener
	private DialogInterface.OnClickListener onNegativeClickListener = null;
	private String negativeMsg = "";

	// for traverse searchStart + 20
	private int searchStart = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_myfavourite,
				container, false);

		listView = (ListView) rootView.findViewById(R.id.myfavlist_listview);

		title_text = (TextView) rootView.findViewById(R.id.title_text);

		progressBar = (ProgressBar) rootView
				.findViewById(R.id.myfavlist_progress_circle);
		errorText = (TextView) rootView.findViewById(R.id.myfavlist_error_text);
		btn_next = (Button) rootView.findViewById(R.id.btn_next);
		btn_back = (Button) rootView.findViewById(R.id.btn_back);

		return rootView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i(TAG, "onCreateView ");

		title_text.setText("Agent Listing");

		// remove list divider
		listView.setDividerHeight(0);

		// detect listview scrolling and hide keyboard
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.i(TAG, "meow: " + scrollState);
				// Only a finger-driven scroll hides the keyboard and clears the activity's search
				// view focus; fling and idle states are ignored.
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					CoolMethods.hideKeyboard(getActivity());
					((MainActivity) getActivity()).clearFocusSearchView();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG, "btn_next onclick");
				// The offset moves forward before the request goes out, so the reply handler sees
				// the page that was asked for.
				searchStart = Constant.increaseSearchStart(searchStart);
				httpGetAgentListing(agentName, searchStart);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "resume isQuery: " + isQuery);
		// Setting the flag before the request keeps a second onResume, arriving before the reply,
		// from sending a duplicate.
		if (!isQuery) {
			isQuery = true;
			httpGetAgentListing(agentName, searchStart);
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		Log.i(TAG, "onstop");

		// Empties the shared lists so rows from this visit don't linger into the next listing.
		AgentListArray.clearArr();

		isQuery = false;

		if (progressHUD != null) {
			progressHUD.dismiss();
		}

	}

	/**
	 * Builds a new adapter over the current AgentListArray lists on every call. The loading state
	 * is cleared only when at least one agent was read.
	 */
	private void generateAgentList() {

		AgentListAdapter agentlistAdapter = new AgentListAdapter(getActivity(),
				AgentListArray.agentid, AgentListArray.agentphotoid,
				AgentListArray.agentname, AgentListArray.agentcomname,
				AgentListArray.agentmsisdn, AgentListArray.agentemail,
				AgentListArray.agentstate, AgentListArray.agentarea,
				AgentListArray.agentdesc);

		listView.setAdapter(agentlistAdapter);
		listView.setOnItemClickListener(agentClickListener);

		listView.setItemsCanFocus(false);

		if (AgentListArray.agentid.size() > 0) {
			Log.i(TAG, "is less than 0");
			setSuccessLoad();
		}
	}

	// previous
	View.OnClickListener onBackClickListner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.i(TAG, "btn_backt onclick");
			// On the second page searchStart equals the step value. In that case going back resets
			// it to 0 and hides the back button instead of calling decreaseSearchStart.
			if (searchStart == Constant.SEARCH_START_INCREASE_VALUE) {
				searchStart = 0;

				btn_back.setOnClickListener(null);
				btn_back.setVisibility(View.GONE);

			} else {
				searchStart = Constant.decreaseSearchStart(searchStart);
			}

			httpGetAgentListing(agentName, searchStart);
		}
	};

	AdapterView.OnItemClickListener agentClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Log.i(TAG, "searchPropertyClickListener item clicked");

			// The row position indexes agentid directly, which works only while every
			// AgentListArray list keeps the same order and length.
			httpGetAgentDetails(AgentListArray.agentid.get(arg2));

		}
	};

	/** The agent details request under way; cancelling its dialog cancels it. */
	private Scheduler agentDetailsRequest;

	// get agent details by agentid
	public void httpGetAgentDetails(String aid) {
		// Cancelling this dialog also cancels agentDetailsRequest, so its reply is not delivered
		// as a completed result.
		progressHUD = ProgressHUD.show(getActivity(), "Loading", true, true,
				new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						progressHUD.dismiss();
						agentDetailsRequest.cancel(true);
					}
				});

		String mobiledeviceid = ((MainActivity) getActivity()).getDB()
				.getmobiledeviceid();

		Log.i(TAG, "mobiledeviceid : " + mobiledeviceid);

		HashMap hm = new HashMap();

		// GET APP VERSION
		hm.put("version", Application.getVersionCode(getSherlockActivity()));
		hm.put("appId", UniqueIds.appid);
		// Integer.parseInt throws NumberFormatException if the stored device id is not a plain
		// integer.
		hm.put("mobileDeviceId", Integer.parseInt(mobiledeviceid));

		hm.put("aId", Integer.parseInt(aid));

		// Get Current Timestamp
		String currentTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
				.format(Calendar.getInstance().getTime());

		hm.put("reqTime", currentTime);

		// The signed string is appId, then the device id and agent id as parsed integers, then the
		// timestamp and the salt. Parsing drops leading zeros, so an id stored as "007"
		// contributes "7". The same currentTime string is both sent as reqTime and hashed.
		String allParams = hm.get("appId").toString()
				+ Integer.parseInt(hm.get("mobileDeviceId").toString())
				+ Integer.parseInt(aid) + currentTime + "SIGN_SALT_PLACEHOLDER";

		String sha1AllParams = null;
		try {
			sha1AllParams = Decryptions.sha1(allParams);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		// The hash is upper-cased before it is sent as sign.
		hm.put("sign", sha1AllParams.toUpperCase());

		Object[] obj = { getActivity(), MainActivity.REQUEST_TYPE_GET_AGENTS_DETAILS, hm };

		agentDetailsRequest = new Scheduler(this);
		agentDetailsRequest.execute(obj);

	}

	// get named agent listing
	public void httpGetAgentListing(String agentName, int searchStart) {
		// Unlike the details request, cancelling here only closes the dialog; the listing task
		// keeps running and its reply is still handled.
		progressHUD = ProgressHUD.show(getActivity(), "Loading", true, true,
				new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						progressHUD.dismiss();
					}
				});

		String mobiledeviceid = ((MainActivity) getActivity()).getDB()
				.getmobiledeviceid();

		Log.i(TAG, "mobiledeviceid : " + mobiledeviceid);

		HashMap hm = new HashMap();

		// GET APP VERSION
		hm.put("version", Application.getVersionCode(getSherlockActivity()));
		hm.put("appId", UniqueIds.appid);
		hm.put("mobileDeviceId", Integer.parseInt(mobiledeviceid));

		hm.put("aName", agentName);
		hm.put("searchStart", searchStart);

		// Get Current Timestamp
		String currentTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
				.format(Calendar.getInstance().getTime());

		hm.put("reqTime", currentTime);

		// The agent name takes the place of the id here. searchStart is sent as a parameter but is
		// not part of the hashed string.
		String allParams = hm.get("appId").toString()
				+ Integer.parseInt(hm.get("mobileDeviceId").toString())
				+ agentName + currentTime + "SIGN_SALT_PLACEHOLDER";

		String sha1AllParams = null;
		try {
			sha1AllParams = Decryptions.sha1(allParams);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		hm.put("sign", sha1AllParams.toUpperCase());

		Object[] obj = { getActivity(), MainActivity.REQUEST_TYPE_FIND_AN_AGENT, hm };

		// The listing task is not kept in a field, so nothing can cancel it.
		new Scheduler(this).execute(obj);

	}

	/**
	 * Every exit, including the early return and a JSONException, passes through the finally
	 * block, which closes the dialog and clears isQuery.
	 */
	public void onBackgroundTaskCompleted(JSONObject json, int requestType) {

		Log.i(TAG, "onBackgroundTaskCompleted JSONObject : " + json);

		try {
			// the screen was left before the reply came: nothing to show it on; finally still runs
			if (!isAdded()) return;

			if (json != null) {

				// agent listing
				if (requestType == MainActivity.REQUEST_TYPE_FIND_AN_AGENT) {

					// getJSONArray throws JSONException when data is missing or is not an array.
					// The catch block then shows "No Agent(s) Found".
					JSONArray tempJsonArray = json.getJSONArray("data");

					if (tempJsonArray == null) {
						Log.i(TAG, "AgentList is null");
					}

					else {

						if (tempJsonArray.length() > 0) {

							// show next button, and back button from the second page
							btn_next.setVisibility(View.VISIBLE);
							// The back button appears only from the second page on, and its
							// listener is attached only when it is visible.
							if (searchStart >= Constant.SEARCH_START_INCREASE_VALUE) {
								btn_back.setVisibility(View.VISIBLE);
								btn_back.setOnClickListener(onBackClickListner);

							} else {
								btn_back.setOnClickListener(null);
								btn_back.setVisibility(View.GONE);
							}

							// The lists are cleared only when the new page has rows. An empty
							// reply therefore leaves the previous page on screen.
							AgentListArray.clearArr();

							// now traverse JSONArray to collect the contents
							for (int i = 0; i < tempJsonArray.length(); i++) {

								// Each element must be a JSON object and must carry every key read
								// below; otherwise a ClassCastException or JSONException ends the
								// loop.
								JSONObject tempIndiJsonObj = (JSONObject) tempJsonArray
										.get(i);

								String aid = tempIndiJsonObj.getString("aId");
								String aphotoid = tempIndiJsonObj
										.getString("aPhotoId");
								String aname = tempIndiJsonObj
										.getString("aName");
								String acomname = tempIndiJsonObj
										.getString("aComname");
								String msisdn = tempIndiJsonObj
										.getString("aMsisdn");
								String email = tempIndiJsonObj
										.getString("aEmail");
								String state = tempIndiJsonObj
										.getString("aState");
								String area = tempIndiJsonObj.getString("aAreas");
								String aDesc = tempIndiJsonObj.getString("aDesc");

								// default aphotoid to blank
								aphotoid = aphotoid == null ? "" : aphotoid
										.trim();
								
								aDesc = aDesc == null ? "" : aDesc.trim();

								Log.i(TAG, i + " aid : " + aid);
								Log.i(TAG, i + " aphotoid : " + aphotoid);
								Log.i(TAG, i + " aname: " + aname);
								Log.i(TAG, i + " acomname: " + acomname);
								Log.i(TAG, i + " msisdn: " + msisdn);
								Log.i(TAG, i + " email: " + email);
								Log.i(TAG, i + " state: " + state);
								Log.i(TAG, i + " area: " + area);
								Log.i(TAG, i + " aDesc: " + aDesc);

								// One entry is appended to each list for every agent, keeping
								// index i aligned across all lists.
								AgentListArray.agentid.add(aid);


								// A blank photo id still adds an empty string, so agentphotoid
								// stays as long as agentid.
								if (!aphotoid.equals("")) {
									AgentListArray.agentphotoid
											.add(ImageUtil.formImageUri(
													ServerIntegrations.bucket_agent,
													aid, aphotoid));	
								} else {
									AgentListArray.agentphotoid.add("");
								}

								

								AgentListArray.agentname.add(aname);

								AgentListArray.agentcomname.add(acomname);

								AgentListArray.agentmsisdn.add(msisdn);

								AgentListArray.agentemail.add(email);

								AgentListArray.agentstate.add(state);

								AgentListArray.agentarea.add(area);

								AgentListArray.agentdesc.add(aDesc);

							}
							generateAgentList();

						} else {
							Log.i(TAG, "is 0");
							// hide next button at end
							btn_next.setVisibility(View.GONE);

							negativeMsg = "Dismiss";
							onNegativeClickListener = new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									Log.i(TAG, "onlogin click which: " + which);
									((MainActivity) getSherlockActivity())
											.onBackPressed();
								}
							};

							
							
							// An empty first page means there are no matches. Its Dismiss button
							// calls onBackPressed and leaves the screen. An empty later page
							// undoes the step forward instead.
							if (searchStart == 0) {
								// launch alert
								((MainActivity) getActivity()).alertDialog(
										"Information", "No Agent(s) Found", "",
										null, negativeMsg,
										onNegativeClickListener);
							} else {

								// This returns searchStart to the offset of the page still
								// displayed, so back and next continue from there.
								searchStart = Constant
										.decreaseSearchStart(searchStart);
								// launch alert
								((MainActivity) getActivity()).alertDialog(
										"Information",
										"Current Agent(s) List is latest", "",
										null, "", null);
							}

						}

					}
				}

				// agent details
				else if (requestType == MainActivity.REQUEST_TYPE_GET_AGENTS_DETAILS) {

					// getJSONObject throws JSONException if data is missing or not an object,
					// which ends in the same "No Agent(s) Found" alert.
					JSONObject jsonObj = json.getJSONObject("data");

					Log.i(TAG, "json: " + jsonObj);
					
					String aDesc = jsonObj.getString("aDesc");
					String aName = jsonObj.getString("aName");
					String aId = jsonObj.getString("aId");
					String aEmail = jsonObj.getString("aEmail");
					String aState = jsonObj.getString("aState");
					String aAreas = jsonObj.getString("aAreas");
					String aMsisdn = jsonObj.getString("aMsisdn");
					String aComname = jsonObj.getString("aComname");
					String aPhotoId = jsonObj.getString("aPhotoId");
					

					// AgentDetails reads its data from static fields, so every field is set below
					// before switchContent shows it.
					AgentDetails agentDetails = new AgentDetails();
					

					// pass the details through the static fields of AgentDetails
					AgentDetails.aid = aId;
					AgentDetails.adesc = aDesc;
					AgentDetails.aname = aName;
					AgentDetails.aemail = aEmail;
					AgentDetails.astate = aState;
					AgentDetails.aarea = aAreas;
					AgentDetails.amsisdn = aMsisdn;
					AgentDetails.acompany = aComname;
					
					

					// A blank photo id maps to an empty string instead of an image URI built from
					// the agent bucket and id.
					if (!aPhotoId.equals("")) {
						AgentDetails.aphotoid = ImageUtil.formImageUri(
								ServerIntegrations.bucket_agent, aId,
								aPhotoId);
					} else {
						AgentDetails.aphotoid = "";
					}

					((MainActivity) getActivity()).switchContent(agentDetails);

				}

			}

		} catch (JSONException e) {
			// Any parse failure in either request type ends here with the same no-agents alert and
			// no Dismiss handler.
			e.printStackTrace();
			((MainActivity) getActivity()).alertDialog("Information",
					"No Agent(s) Found", "", null, "", null);
		} finally {

			if (progressHUD != null) {
				progressHUD.dismiss();
			}

			isQuery = false;

		}

	}

	/**
	 * Hides the spinner and the error text once rows are available.
	 */
	public void setSuccessLoad() {
		progressBar.setVisibility(View.GONE);
		errorText.setText("");
		errorText.setVisibility(View.GONE);
	}

}
