package com.solvotro.efyapp.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * App and device facts that every request sends.
 */
public class Application {

	/**
	 * The installed package's versionCode, or 0 when the package manager does not know it.
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Callers get 0 here instead of an exception.
			return 0;
		}
	}

	/**
	 * The phone model, led by its maker unless the model name already starts with it.
	 */
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// The check is case-sensitive. Maker "Foo" with model "Foo X1" gives "Foo X1"; with model
		// "X1" it gives "Foo X1" too.
		if (model.startsWith(manufacturer)) {
			return model;
		}
		return manufacturer + " " + model;
	}
}
