package com.solvotro.efyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.solvotro.efyapp.dao.DBHelper;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class ActivationTest extends AppTest {

	@Test
	public void launcherRegistersActivatesAndOpensMain() throws Exception {
		final ActivityController<ActivationActivity> controller = Robolectric.buildActivity(ActivationActivity.class).setup();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildIntentService(GCMIntentService.class, service).create().handleIntent();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(controller.get()).getNextStartedActivity() != null || controller.get().isFinishing();
			}
		});
		assertTrue(new DBHelper(controller.get()).activationChecker());
		assertTrue(controller.get().isFinishing());
	}
}
