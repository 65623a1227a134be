/*
 * Login form with username and password fields plus login, reset and Facebook buttons. Login
 * alerts on the first empty field, username first, and otherwise passes both texts to
 * MainActivity.httpLogin; the Facebook button hands off to MainActivity.fblogin. Fields are
 * cleared on every resume, which also records an analytics screen view, and onStop dismisses the
 * progress overlay if one is set.
 */
package com.solvotro.efyapp.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockFragment;
import com.solvotro.efyapp.MainActivity;
import com.solvotro.efyapp.R;
import com.solvotro.efyapp.constants.Constant;
import com.solvotro.efyapp.tools.ProgressHUD;

public class Login extends SherlockFragment {
	private static final String TAG = "Login";
	private Button btnLogin, btnReset, btnFB;
	private EditText editUsername, editPassword;
	private ProgressHUD progressHUD;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_login, container,
				false);
		editUsername = (EditText) rootView.findViewById(R.id.username);
		editPassword = (EditText) rootView.findViewById(R.id.password);

		btnLogin = (Button) rootView.findViewById(R.id.buttonLogin);
		btnReset = (Button) rootView.findViewById(R.id.buttonReset);
		btnFB = (Button) rootView.findViewById(R.id.buttonFB);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG, "btnLogin onClick name:" + editUsername.getText());

				// Only an empty field is rejected, so whitespace-only input passes; with both
				// fields empty only the username alert is shown.
				if (editUsername.getText().length() <= 0) {
					new AlertDialog.Builder(getActivity())
							.setTitle("Login")
							.setMessage("Please enter Username.")
							.setPositiveButton("Ok", null).show();
				} else if (editPassword.getText().length() <= 0) {
					new AlertDialog.Builder(getActivity())
							.setTitle("Login")
							.setMessage("Please enter Password.")
							.setPositiveButton("Ok", null).show();
				} else {
					((MainActivity) getActivity()).httpLogin(editUsername
							.getText().toString(), editPassword.getText()
							.toString());
				}

			}
		});

		btnReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG, "btnReset onClick");

				// Clears both fields without touching any login already sent to MainActivity.
				editUsername.setText("");
				editPassword.setText("");
			}
		});
		
		btnFB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG, "btnFB onClick");
				
				((MainActivity)getActivity()).fblogin();
			}
		});
		
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i(TAG, "onstop");

		// Dismissing on stop keeps an overlay from staying on screen after the fragment is no
		// longer visible.
		if (progressHUD != null) {
			progressHUD.dismiss();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing on resume means that coming back from another screen or app always shows empty
		// fields.
		editUsername.setText("");
		editPassword.setText("");

		/** Starting a new google analytics screen on each screen */
		String screenname = Constant.GASCREEM_LOGIN;

		((MainActivity) getActivity())
				.onSendGoogleAnalyticsCreateScreenView(
						getSherlockActivity(),
						screenname);
	}

}
