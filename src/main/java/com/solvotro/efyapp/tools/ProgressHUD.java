/*
 * Builds and shows a titleless loading dialog from the progress_hud layout, with the caller's
 * message, spinner mode and cancel handling. The dialog is returned so the caller can dismiss it.
 */
package com.solvotro.efyapp.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvotro.efyapp.R;

/**
 * A small loading box with a spinner and a message.
 */
public class ProgressHUD extends Dialog {

	public ProgressHUD(Context context) {
		super(context);
	}

	public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
			boolean cancelable, OnCancelListener cancelListener) {
		ProgressHUD dialog = new ProgressHUD(context);
		// The window feature has to be requested before setContentView; the platform does not
		// allow it after the content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.progress_hud);
		((TextView) dialog.findViewById(R.id.progress_hud_message)).setText(message);
		((ProgressBar) dialog.findViewById(R.id.progress_hud_spinner)).setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		// A null listener is accepted, and cancelling then only closes the dialog.
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
