package com.solvotro.efyapp.tools;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class CoolMethods {
	public static void hideKeyboard(Activity activity) {
	    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
	    //Find the currently focused view, so we can grab the correct window token from it.
	    View view = activity.getCurrentFocus();
	    //Nothing to hide when no view has focus
	    if (view != null) {
	        // HIDE_NOT_ALWAYS leaves a keyboard opened with SHOW_FORCED in place and closes any
	        // other.
	        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    }
	}
}
