/*
 * Gates the app behind a one-time server activation. On each resume it checks the device for push
 * support and gets or requests a push registration id. Once an id exists, it either moves straight
 * to MainActivity, when the local database already holds an activation, or schedules a signed
 * activation request. That request runs on a background thread after a three-second wait, stores
 * the server's device id and key on success, and otherwise reports through setError; onPostExecute
 * then rereads the database to choose between done and a retry prompt. Two receivers, registered
 * in onResume and unregistered in onPause, bring in a late registration id and push-service
 * errors.
 */
package com.solvotro.efyapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvotro.efyapp.constants.ServerIntegrations;
import com.solvotro.efyapp.dao.DBHelper;
import com.solvotro.efyapp.services.HttpClientRequest;
import com.solvotro.efyapp.tools.Application;
import com.solvotro.efyapp.tools.Decryptions;
import com.google.android.gcm.GCMRegistrar;
import com.loopj.android.http.AsyncHttpClient;

import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

public class ActivationActivity extends Activity {

	private static final String TAG = "ActivationActivity";
	AsyncHttpClient client = new AsyncHttpClient();
	private static Context context;
	private static ProgressBar progressBar;
	private static TextView errorText;

	/**
	 * Created in onCreate and closed in onDestroy; getDBHelper returns null before the first
	 * onCreate.
	 */
	private static DBHelper db1 = null;

	private GCMReceiver mGCMReceiver;
	private IntentFilter mOnRegisteredFilter;
	private Timer timer;
	static Handler mHandler = new Handler();
	/**
	 * An empty string means no push registration yet. It is set from GCMRegistrar in onResume or
	 * by GCMReceiver, then sent in the activation request and stored with the user record.
	 */
	private static String regId = "";
	/**
	 * Cleared in onPause, so an activation task that finishes while the screen is hidden neither
	 * navigates nor shows an error.
	 */
	private static boolean appInFront = true;
	/** Set by setError, so the end of an activation task keeps the error the request showed. */
	private boolean errorShown;

	/**
	 * Gives other classes the shared helper, which is the instance from the latest onCreate.
	 */
	public static DBHelper getDBHelper() {
		return db1;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		setContentView(R.layout.fragment_activation_screen);
		
		progressBar = (ProgressBar) findViewById(R.id.activationscreen_progressbar);
		errorText = (TextView) findViewById(R.id.activationscreen_error_text);
		db1 = new DBHelper(this);
		
		// Sixty seconds, in milliseconds. Activation itself goes through HttpClientRequest; in
		// this class this client is otherwise only cancelled in onPause.
		client.setTimeout(60000);
		
		mGCMReceiver = new GCMReceiver();
		mOnRegisteredFilter = new IntentFilter();
		mOnRegisteredFilter.addAction("com.solvotro.efyapp.ON_REGISTERED");
		// Kept statically so the background activation can read ANDROID_ID and the version code.
		context = this;
	}

	@Override
	public void onResume() {
		super.onResume();
		appInFront = true;
		Log.i(TAG, "onResume");

		// Any exception from the device check, the manifest check or registration shows a dialog
		// that cannot be cancelled, and its button finishes the activity.
		try {
			// Make sure the device has the proper dependencies.
			GCMRegistrar.checkDevice(this);
			Log.i(TAG, "checkDevice");

			// Make sure the manifest was properly set.
			GCMRegistrar.checkManifest(this);
			Log.i(TAG, "checkManifest");

			regId = GCMRegistrar.getRegistrationId(this);
			Log.i(TAG, "regId :" + regId);			
			// With a cached id, activation goes on now; otherwise registration runs asynchronously
			// and GCMReceiver continues once the id arrives.
			if (!regId.equals("")) {
				Log.i(TAG, "registered id: " + regId);
				doActivationChecker();	

			} else {
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage() + "");
			new AlertDialog.Builder(this).setTitle("Activation")
					.setMessage("This device is not supported for this application.").setCancelable(false)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).show();
		}

		// Both receivers are registered even after the unsupported-device dialog, so the
		// unconditional unregisters in onPause always have a registration to match.
		registerReceiver(mGCMReceiver, mOnRegisteredFilter);
		
		// start listening to Intent.
		IntentFilter filter = new IntentFilter();
		filter.addAction(GCMIntentService.BROADCAST_ACTION);
		registerReceiver(receiver, filter);

	}

	@Override
	public void onPause() {
		super.onPause();
		GCMRegistrar.onDestroy(getApplicationContext());
		Log.i(TAG, "onstop");
		if (client != null) {
			// Cancels the requests tied to this context, interrupting them if they are running.
			client.cancelRequests(this, true);
		}
		appInFront = false;
		// Pairs with the registrations in onResume, which happen on every resume.
		unregisterReceiver(mGCMReceiver);
		unregisterReceiver(receiver);
	}
	
	/**
	 * An existing activation record skips the network entirely.
	 */
	private void doActivationChecker(){
		if (db1.activationChecker()) {
			nextScreen();
		} else {
			schduleActivation();
		}
	}

	/**
	 * Builds the signed activation parameters and posts them synchronously through
	 * HttpClientRequest. It runs on the background thread, so every UI change goes through
	 * setError.
	 */
	private void httpJsonActivation() {

		Log.i(TAG, "running httpJsonActivation");

		final String path = ServerIntegrations.activation;

		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, Object> objectParams = new HashMap<String, Object>();
		params.put("version", Application.getVersionCode(context));
		// appId, deviceOS and appType are fixed values (1001, 4.4 and 1), and the same values
		// appear again in the signed string below.
		params.put("appId", 1001);
		params.put("deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		params.put("deviceOS", 4.4);
		params.put("appType", 1);
		params.put("appCode", "YOUR_APP_CODE");
		params.put("phoneModelNo", Application.getDeviceName());
		params.put("pushNotiRegId", regId);

		// Local time, for example 05-03-2014 14:07:09. The same string is both sent and signed, so
		// it is formatted only once.
		DateFormat dft = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		String currentTime = dft.format(Calendar.getInstance().getTime());
		params.put("reqTime", currentTime);

		// The signed string joins appId, ANDROID_ID, 4.4, 1, the app code, device name, regId and
		// reqTime, then appends a secret; version is sent but not signed. For example, it starts
		// as "1001" + id + "4.4" + "1". Changing any signed value or the order of these parts
		// changes the digest.
		String unsignStr = new StringBuilder().append(params.get("appId").toString())
				.append(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)).append(4.4)
				.append(1).append("YOUR_APP_CODE").append(Application.getDeviceName())
				.append(regId).append(currentTime).append("YOUR_SIGNING_SECRET").toString();
		
		String newSign = null;
		try {
			newSign = Decryptions.sha1(unsignStr);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// uppercase the sha-1 digest
		params.put("sign", newSign.toUpperCase());

		try {
			JSONObject json = HttpClientRequest.makeRequest(path, params);
			Log.i(TAG, "json 2 received: " + (json != null));

			// A null response is a retryable error, an empty object is not retryable, and any
			// exception becomes a retryable error carrying the exception's message.
			if (json != null) {

				Log.i(TAG, "resp is not null");
				if (json.length() > 0) {
					String mesgStatusCode = json.getString("mesgStatusCode");
					String hostRespStatusCode = json.getString("hostRespStatusCode");
					String hostResErrorMessg = json.getString("hostResErrorMessg");
					String mobileDeviceId = json.getString("mobileDeviceId");
					String rsKey = json.getString("rsKey");

					Log.i(TAG, "mesgStatusCode: " + mesgStatusCode);
					Log.i(TAG, "hostRespStatusCode: " + hostRespStatusCode);
					Log.i(TAG, "hostResErrorMessg: " + hostResErrorMessg);
					Log.i(TAG, "mobileDeviceId: " + mobileDeviceId);
					Log.i(TAG, "rsKey received");

					// A missing field makes getString throw, and the catch turns this into a
					// retryable error, so no partial record is stored. Only status "001" is an
					// activation; any other shows the server's message and stores nothing.
					if (mesgStatusCode.equals("001")) {
						// The insert result is only logged here; onPostExecute decides success by
						// calling activationChecker.
						long insertRst = db1.insert_EmUser(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID),
								mobileDeviceId, regId, rsKey);

						Log.i(TAG, "insertRst : " + insertRst);
					} else {
						setError(hostResErrorMessg, false);
					}

				} else {
					setError("Proccessing Error, Please Contact Administrator", false);
				}
			} else {
				Log.i(TAG, "resp is null");
				setError("resp is null \nTap here to retry", true);

			}
		} catch (Exception e) {
			Log.e(TAG, "httpJsonActivation Exception: " + e.getMessage());
			e.printStackTrace();
			setError(e.getMessage(), true);
		}
	}

	/**
	 * Resetting errorShown before each attempt means a retry tapped from the error text starts
	 * with no error recorded.
	 */
	public void schduleActivation() {
		errorShown = false;
		// wait 3 seconds in the background, then try to activate
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					// The pause comes before every attempt, retries included. An interrupted sleep
					// skips the request, and onPostExecute then shows the failure message.
					Thread.sleep(3000L);
					httpJsonActivation();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Success is judged by reading the database again, not by the HTTP result, because
				// httpJsonActivation returns nothing. An error it already showed stays.
				if(appInFront){
					// result is always null because doInBackground returns null; the log shows
					// only that the task finished.
					Log.i(TAG, "????????????????????????????????????? result: "+result);
					if (db1.activationChecker()) {
						done();
					} else if (!errorShown) {
						setError("Activation Failed \nTap here to retry", true);
					}
				}
			}
		}.execute();
	}

	/**
	 * Touches views, so the work runs on the UI thread. It hides both the progress bar and the
	 * error text, then opens MainActivity.
	 */
	public void done() {

		runOnUiThread(new Runnable() {
			public void run() {
				errorText.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				Log.i(TAG, "processing done");
				nextScreen();
			}
		});

	}

	/**
	 * Callable from any thread. It records errorShown at once and updates the views on the UI
	 * thread. The error text becomes the retry control: a tap starts schduleActivation again only
	 * when refresh is true, and otherwise does nothing.
	 */
	public void setError(final String message, final boolean refresh) {
		Log.i(TAG, "message : " + message);
		errorShown = true;
		runOnUiThread(new Runnable() {
			public void run() {
				errorText.setVisibility(View.VISIBLE);
				errorText.setText(message);
				progressBar.setVisibility(View.GONE);

				errorText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (refresh) {
							schduleActivation();
						}
					}
				});
			}
		});

	}

	/**
	 * Finishing this activity after starting MainActivity means Back does not return to the
	 * activation screen.
	 */
	private void nextScreen() {
		Log.i(TAG, "next screen active means activation done la =========================");
		Intent intent = new Intent(ActivationActivity.this, MainActivity.class);
		startActivity(intent);
		this.finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		db1.close();
	}

	private class GCMReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The new id replaces the static regId before the check, so the activation request
			// carries it.
			regId = intent.getStringExtra("registration_id");
			Log.i(TAG, " GCMReceiver regId : " + regId);
			doActivationChecker();
		}

	}
	
	/*
	 * Listeners
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	Log.i(TAG, "receiver");
            // errorId comes from GCMIntentService.onRecoverableError. Only SERVICE_NOT_AVAILABLE
            // changes the text; any other error is ignored.
            if (intent.getStringExtra("errorId").length() > 0) {
            	if(intent.getStringExtra("errorId").equals("SERVICE_NOT_AVAILABLE")) {
            		errorText.setText("Internet connection appears to be offline.");
            	}
            }
        }
    };
    
	public static final Runnable mSetError = new Runnable() {
		public void run() {
		}
	};

}
