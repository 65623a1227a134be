/*
 * Checks helper classes under the shared app setup. It covers CryptoUtil round trips and its main,
 * email validation, and the server error texts. It also runs castRespToJsonObj on several bodies,
 * DownloadImageTask with a real and a blank URL, and FacebookClient sign-in for a staged Facebook
 * user.
 */
package com.solvotro.efyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.facebook.Session;
import com.solvotro.efyapp.constants.ImageUtil;
import com.solvotro.efyapp.constants.ServerIntegrations;
import com.solvotro.efyapp.constants.ServerResponseError;
import com.solvotro.efyapp.services.FacebookClient;
import com.solvotro.efyapp.services.HttpClientRequest;
import com.solvotro.efyapp.tools.CryptoUtil;
import com.solvotro.efyapp.tools.EmailVerification;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HelpersTest extends AppTest {

	@Test
	public void cryptoUtilRoundTripsAndItsMainPrintsACipherText() throws Exception {
		CryptoUtil des = new CryptoUtil();
		des.setPrivateKey("YOUR_PASSWORD_KEY");
		// Surrounding spaces are dropped, so decrypting gives the trimmed text.
		String sealed = des.encryptToBase64("  secret123 ");
		assertEquals("secret123", des.decryptToString(sealed));
		// A new instance with no key set; the DESede pair must round trip on its own.
		CryptoUtil tripleDes = new CryptoUtil();
		String sealed3 = tripleDes.encryptToBase64DESede("secret123");
		assertEquals("secret123", tripleDes.decryptToStringDESede(sealed3));
		// Empty input encrypts to empty text, and a null cipher text decrypts to empty text.
		assertEquals("", des.encryptToBase64(""));
		assertEquals("", des.decryptToString(null));
		des.setPrivateKey("null");
		assertNull(des.encryptToBase64("secret123"));

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// main prints to System.out, so output is captured for the call and the original stream is
		// put back in finally.
		System.setOut(new PrintStream(printed, true));
		try {
			CryptoUtil.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// What main prints must decrypt, under a new CryptoUtil's own key, to "password".
		assertEquals("password", new CryptoUtil().decryptToString(printed.toString().trim()));
	}

	@Test
	public void emailVerificationAndServerErrorMessages() {
		assertTrue(EmailVerification.isValidEmailAddress("jane@example.com"));
		assertFalse(EmailVerification.isValidEmailAddress("jane@"));
		// Status 0, 408 and 500 each map to their own message.
		assertEquals("Internet connection appears to be offline.", ServerResponseError.getErrorMessage(0));
		assertEquals("Request timed out waiting for the respond.", ServerResponseError.getErrorMessage(408));
		assertEquals("Cannot connect to server right now.", ServerResponseError.getErrorMessage(500));
	}

	@Test
	public void castRespToJsonObjReadsTheFirstLineAsAnArray() throws Exception {
		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
		// Only the first line is parsed: [1,2] gives a two-element array and the [3] on the next
		// line is ignored.
		response.setEntity(new StringEntity("[1,2]\n[3]"));
		assertEquals(2, HttpClientRequest.castRespToJsonObj(response).length());
		response.setEntity(new StringEntity("{\"a\":1}"));
		// An object body and an empty body both give null rather than throwing.
		assertNull(HttpClientRequest.castRespToJsonObj(response));
		response.setEntity(new StringEntity(""));
		assertNull(HttpClientRequest.castRespToJsonObj(response));
	}

	@Test
	public void downloadImageTaskLoadsThePictureAndSkipsABlankUrl() throws Exception {
		final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		// The view is placed in an activity, and settled lets that activity's start-up tasks end
		// before the download is queued.
		Robolectric.setupActivity(Activity.class).setContentView(view);
		settled();
		new DownloadImageTask(view).execute(ImageUtil.formImageUri(ServerIntegrations.bucket_property, "102", "p102_1"));
		// The stub server serves this property picture 64 pixels wide.
		waitFor(() -> view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 64);
		ImageView untouched = new ImageView(RuntimeEnvironment.getApplication());
		// A blank URL leaves the view untouched, so once every task has ended it still has no
		// drawable.
		new DownloadImageTask(untouched).execute(" ");
		settled();
		assertNull(untouched.getDrawable());
	}

	@Test
	public void facebookClientSignsInThroughSimpleFacebook() throws Exception {
		// Stages a signed-in Facebook user before home(), so fbinit finds an open session.
		UserTest.signedInToFacebook("ali.fb@example.com", "Ali", "Hassan", "male");
		MainActivity main = home();
		new FacebookClient().fbinit(main);
		assertTrue(Session.getActiveSession().isOpened());
	}
}
