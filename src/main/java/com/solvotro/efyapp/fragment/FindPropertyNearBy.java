/*
 * Shows a map of properties near the device and opens the details screen of a property when its
 * marker is tapped. On resume, if the static isClick is set and no query is pending, runMap
 * centres the camera on a GPS or last-known fix and adds a red current-location marker, then
 * httpGetPropertyNearBy builds a signed request and hands it to a Scheduler task.
 * onBackgroundTaskCompleted takes the JSON reply and adds one marker per property. eventMarkerMap
 * links each Marker to its MarkerInfo, so the info window adapter and the info-window click
 * listener can look up its title and id.
 */
package com.solvotro.efyapp.fragment;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.solvotro.efyapp.MainActivity;
import com.solvotro.efyapp.R;
import com.solvotro.efyapp.Scheduler;
import com.solvotro.efyapp.constants.Constant;
import com.solvotro.efyapp.constants.UniqueIds;
import com.solvotro.efyapp.data.MarkerInfo;
import com.solvotro.efyapp.services.GPSTracker;
import com.solvotro.efyapp.tools.Application;
import com.solvotro.efyapp.tools.Decryptions;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindPropertyNearBy extends SherlockFragment {
	private static final String TAG = "FindPropertyNearBy";

	/**
	 * Static, so every instance shares it; true while a nearby query is unanswered. onResume sends
	 * a request only when it is false, and onStop and the reply handler reset it.
	 */
	public static boolean isQuery = false;
	/**
	 * Static flag that onResume checks before any map work; onStop clears it, so a later resume
	 * without a fresh click only records the analytics screen view.
	 */
	public static boolean isClick = false;

	/**
	 * Set by the marker click listener to the marker tapped last.
	 */
	Marker currentMarker;
	/**
	 * The marker added most recently by addMarker; runMap opens its info window after placing the
	 * current-location marker.
	 */
	Marker marker;
	GoogleMap map;
	MapView mapView;
	GPSTracker gps;
	/**
	 * 0.0 for both means no location is known: runMap moves the camera only when at least one is
	 * non-zero, but httpGetPropertyNearBy is sent these values either way.
	 */
	Double myLatitude = 0.0, myLongitude = 0.0;

	/**
	 * Keyed by the Marker returned from map.addMarker; the info window adapter reads the title
	 * from the value and the info-window click reads the id.
	 */
	HashMap eventMarkerMap = new HashMap();
	/**
	 * Every marker placed by addMarker, the current-location one included, in the order they were
	 * added.
	 */
	List markerList = new ArrayList();

	/**
	 * Writes the static isClick through an instance, so the value holds for every instance until
	 * onStop clears it.
	 */
	public FindPropertyNearBy(boolean isClick) {
		this.isClick = isClick;
	}

	/** The system builds the fragment again with this after a rotation or a restore. */
	public FindPropertyNearBy() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i(TAG, "oncreate");

		View rootView = inflater.inflate(R.layout.fragment_find_property_near_by, container,false);
		mapView = (MapView) rootView.findViewById(R.id.mapview);
		// MapView needs its lifecycle calls forwarded by hand; onCreate has to run before runMap
		// calls getMap.
		mapView.onCreate(savedInstanceState);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i(TAG, "onstop");

		// Resetting both static flags means this screen loads no map and sends no request on its
		// next resume until isClick is set true again.
		isQuery = false;
		isClick=false;

		if (mapView != null) {
			mapView.onPause();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i(TAG, "onPause");

		mapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "onResume" + ", isQuery: " + isQuery + ", isClick,: "+ isClick + ", mapView: " + mapView);

		/** Starting a new google analytics screen on each screen */
		String screenname = Constant.GASCREEM_FIND_PROPERTY_NEARBY;
		((MainActivity)getActivity()).onSendGoogleAnalyticsCreateScreenView(
				getSherlockActivity(), screenname);

		// if not redirect from other screen by click on menu that is don't need
		// to redirect
		if (isClick) {
			// Without a map view the user is sent back instead of being left on an empty screen.
			if (mapView != null) {
				mapView.onResume();
				if (!isQuery) {
					// Set before runMap so that a second resume cannot send another request while
					// this one is unanswered.
					isQuery = true;

					Log.i(TAG, "runnning map");
					runMap();
					mapView.invalidate();

					// Sends whatever runMap left in the fields: the found fix, or 0.0 for both if
					// no location was found.
					httpGetPropertyNearBy(myLatitude, myLongitude);
				}
			} else {
				((MainActivity) getActivity()).onBackPressed();
			}
		}
	}

	public void runMap() {

		// Any exception inside is logged and ends runMap early, but onResume still goes on to send
		// the request.
		try {
			map = mapView.getMap();
			map.getUiSettings().setMyLocationButtonEnabled(false);
			map.setMyLocationEnabled(true);

			try {
				// The Maps factories used below, CameraUpdateFactory and BitmapDescriptorFactory,
				// need this initialisation; a failure here is only logged.
				MapsInitializer.initialize(getActivity());
			} catch (Exception e) {
				Log.e(TAG, "Exception: "+ e.getMessage());
				e.printStackTrace();
			}

			gps = new GPSTracker(getActivity());

			if (gps.canGetLocation()) {
				myLatitude   = gps.getLatitude();
				myLongitude  = gps.getLongitude();

				// When GPSTracker reports 0,0 the code falls back to the most accurate last-known
				// fix among the enabled providers.
				if (myLatitude == 0 && myLongitude == 0) {
					LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
					Location location  = getLastKnownLocation(lm);
					
					Log.i(TAG, "location : " + location);

					if (location != null) {
						myLatitude  = location.getLatitude();
						myLongitude = location.getLongitude();

					}
				}

				Log.i(TAG, "myLatitude  :" + myLatitude + ", myLongitude: "+ myLongitude);
				
				// Move the camera to last identified location

				if (myLatitude != 0 || myLongitude != 0) {
					// Zoom 10 on a Google map is roughly city scale, wide enough to show
					// properties around the user.
					CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(myLatitude, myLongitude), 10);
					map.animateCamera(cameraUpdate);

					// The empty id marks this marker as not a property, so tapping its info window
					// opens no details screen.
					MarkerInfo markerinfo = new MarkerInfo("", "Current Location",myLatitude,myLongitude,true);
					addMarker(markerinfo);
					
				}

				map.setOnMarkerClickListener(onClickListener);
				map.setOnInfoWindowClickListener(onInfoWindowClickListener);
				map.setInfoWindowAdapter(new MarkerInfoWindowAdapter());

				// Opens the info window of the marker added last, which is the current-location
				// marker when a location was found.
				marker.showInfoWindow();

			} else {
				gps.showSettingsAlert();
				Log.i(TAG, "gps.canGetLocation() : "+ gps.canGetLocation());
			}

		} catch (Exception ex) {
			Log.e(TAG, "Exception : " + ex.getMessage());
		}

	}

	GoogleMap.OnInfoWindowClickListener onInfoWindowClickListener = new GoogleMap.OnInfoWindowClickListener() {
		/**
		 * Called when the user clicks on the Info Window of a marker.
		 * 
		 * @param marker
		 *            the marker for which an info window was clicked
		 */
		public void onInfoWindowClick(Marker marker) {
			Log.i(TAG, "onInfoWindowClick ");

			// The current-location marker maps to an empty id and is skipped; property markers
			// carry the pId from the reply.
			MarkerInfo markerinfo = (MarkerInfo) eventMarkerMap.get(marker);
			if (!markerinfo.getId().equals("")) {
				Log.i(TAG, "id: " + markerinfo.getId());

				// switch to display details screen
				PropertyDetails pd = new PropertyDetails();
				// PropertyDetails reads the property id from its static pid, so pid must be set
				// before the switch.
				PropertyDetails.pid = markerinfo.getId();
				((MainActivity) getActivity()).switchContent(pd);
			}
		}

	};

	GoogleMap.OnMarkerClickListener onClickListener = new GoogleMap.OnMarkerClickListener() {
		/**
		 * Called when the marker is clicked on map.
		 * 
		 * @param marker
		 *            the marker which is clicked
		 */
		public boolean onMarkerClick(Marker marker) {
			Log.i(TAG, "marker : [" + marker.getId() + "-" + marker.getTitle()+ "]");

			marker.showInfoWindow();

			currentMarker = marker;

			// Returning false keeps the map's default handling as well: the camera moves to the
			// marker and its info window opens.
			return false;
		}

	};

	public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

		@Override
		public View getInfoWindow(Marker marker) {
			// Returning null makes the map keep its default window frame and call getInfoContents
			// for the inside.
			return null;
		}

		@Override
		public View getInfoContents(Marker marker) {
			Log.i(TAG, "MarkerInfoWindowAdapter getInfoContents ");

			// A fresh view is inflated each time an info window is shown.
			View v = getLayoutInflater(getActivity().getIntent().getExtras()).inflate(R.layout.infowindow, null);

			MarkerInfo myMarker = (MarkerInfo) eventMarkerMap.get(marker);
			ImageView markerIcon = (ImageView) v.findViewById(R.id.marker_icon);

			TextView markerLabel = (TextView) v.findViewById(R.id.marker_label);

			try {
				// Every marker shows an image from the same fixed address, with
				// mobile_agentdetail_07 as the placeholder drawable.
				UrlImageViewHelper.setUrlDrawable(markerIcon,
						"http://vpnhotlist.com/wp-content/uploads/2014/03/image.jpg",R.drawable.mobile_agentdetail_07);
			} catch (Exception e) {
				e.printStackTrace();
			}

			markerLabel.setText(myMarker.getTitle());

			return v;
		}

	}

	private void addMarker(MarkerInfo markerinfo) {
		Log.i(TAG, "addMarker");

		// The current location gets a red pin with the snippet "You are here"; property pins use
		// hue 240, which is blue, and no snippet.
		if (markerinfo.isCurrentlocation()) {

			marker = map.addMarker(new MarkerOptions().position(new LatLng(markerinfo.getLat(), markerinfo.getLng()))
							.title(markerinfo.getTitle()).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
							.snippet("You are here")

			);
		} else {

			marker = map.addMarker(new MarkerOptions().position(new LatLng(markerinfo.getLat(), markerinfo.getLng()))
							.title(markerinfo.getTitle())
							.icon(BitmapDescriptorFactory.defaultMarker(240)));
		}

		// Adding to both collections keeps eventMarkerMap able to resolve every marker this method
		// places.
		markerList.add(marker);

		eventMarkerMap.put(marker, markerinfo);
	}

	/**
	 * Returns the fix with the smallest accuracy value, a radius in metres, so smaller is better:
	 * gps at 12 m beats network at 40 m. Providers with no fix are skipped, and null comes back
	 * when none has one.
	 */
	private Location getLastKnownLocation(LocationManager mLocationManager) {
		List<String> providers = mLocationManager.getProviders(true);

		Location bestLocation = null;
		for (String provider : providers) {
			Location l = mLocationManager.getLastKnownLocation(provider);
			Log.i(TAG, "last known location, provider: " + provider + ", location: "+ l);

			if (l == null) {
				continue;
			}

			if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
				Log.i(TAG, "found best last known location: " + l);
				bestLocation = l;
			}
		}
		
		if (bestLocation == null) {
			return null;

		} else {
			return bestLocation;
		}
	}

	public void httpGetPropertyNearBy(double myLatitude, double myLongitude) {
		String mobiledeviceid = ((MainActivity) getActivity()).getDB().getmobiledeviceid();
		Log.i(TAG, "mobiledeviceid : " + mobiledeviceid);

		HashMap hm = new HashMap();

		hm.put("version", Application.getVersionCode(getSherlockActivity()));
		hm.put("appId", UniqueIds.appid);
		// The stored device id must be numeric text; parseInt throws NumberFormatException
		// otherwise.
		hm.put("mobileDeviceId", Integer.parseInt(mobiledeviceid));
		hm.put("myLat", myLatitude);
		hm.put("myLong", myLongitude);

		// Get user time
		String currentTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
		// Formatted day first in the device's default time zone, and the same string is put into
		// the signed text below.
		hm.put("reqTime", currentTime);

		// Create sign
		String allParams = hm.get("appId").toString()
							+ Integer.parseInt(hm.get("mobileDeviceId").toString()) + myLatitude + myLongitude + currentTime
							+ "YOUR_SIGN_KEY";
		// The signed text joins appId, device id, latitude, longitude, reqTime and the key, with
		// no separators. For example, appId 1001 and device 42 give "1001" + "42" + latitude +
		// longitude + reqTime + key. The order and number formatting must match what is put in
		// hm.
		String sha1AllParams = null;
		try {
			// If NoSuchAlgorithmException is thrown, sha1AllParams stays null and the toUpperCase
			// call below throws NullPointerException.
			sha1AllParams = Decryptions.sha1(allParams);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		hm.put("sign", sha1AllParams.toUpperCase());
		// Activity, request type and parameters are passed together in one Object array to the
		// task's execute call.
		Object[] obj = new Object[] { getActivity(), MainActivity.REQUEST_TYPE_SEARCH_PROPERTY_NEAR_BY, hm };

		((Scheduler) new Scheduler(FindPropertyNearBy.this)).execute(obj);

	}

	public void onBackgroundTaskCompleted(JSONObject result) {
		Log.i(TAG, "onBackgroundTaskCompleted JSONObject : " + result);

		try {
			// the screen was left before the reply came: nothing to show it on; finally still runs
			if (!isAdded()) return;
			if (result == null) {
				Log.e(TAG, "No Property Found 2.");
			} else {
				// A reply without a "data" array throws JSONException, which is caught below.
				JSONArray jsonArray = result.getJSONArray("data");

				String Prpicid = "";
				String Prid = "";

				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json       = (JSONObject) jsonArray.get(i);

						// Each field is read with getString, so a missing key throws and ends the
						// loop; markers from earlier items stay on the map.
						String pId       	  = json.getString("pId");
						String pBuilt         = json.getString("pBuilt");
						String pName          = json.getString("pName");
						String pLong          = json.getString("pLong");
						String pLat           = json.getString("pLat");
						String pPrice         = json.getString("pPrice");
						String pType          = json.getString("pType");
						String pDate          = json.getString("pDate");

						// The result is not kept; the call only requires the key, so an item
						// without propertyPictureData also ends the loop.
						json.getJSONArray("propertyPictureData");
				
						Log.i(TAG, i + " Ptype : " + pType);
						Log.i(TAG, i + " Pbuilt : " + pBuilt);
						Log.i(TAG, i + " Pname: " + pName);
						Log.i(TAG, i + " Pprice: " + pPrice);
						Log.i(TAG, i + " Pdate: " + pDate);
						Log.i(TAG, i + " Pid: " + pId);
						Log.i(TAG, i + " Plong: " + pLong);
						Log.i(TAG, i + " Plat: " + pLat);
						Log.i(TAG, i + " createdDate: " + pDate);
						Log.i(TAG, i + " Prpicid: " + Prpicid);
						Log.i(TAG, i + " Prid: " + Prid);

						// Latitude and longitude arrive as text; Double.valueOf throws
						// NumberFormatException on non-numeric values, which the JSONException
						// handler does not catch, though finally still runs.
						MarkerInfo markerInfo = new MarkerInfo(pId, pName, Double.valueOf(pLat), Double.valueOf(pLong),false);

						addMarker(markerInfo);

					}
				} else {
					((MainActivity) getActivity()).alertDialog("Information","No Property Found.", "", null, "", null);
					Log.e(TAG, "No Property Found.");
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Always clears the flag, whatever happened above, so a later resume can query again.
			isQuery = false;

		}
	}

}
