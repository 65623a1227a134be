/*
 * Shows a registration form for a user who signed in with Facebook, fills it from the Facebook
 * profile, and submits it to the server. onCreateView stores the form's views in static fields.
 * onActivityCreated wires the register button and three underlined links that open web views.
 * onResume fills the form from the profile and locks the fields it supplied. A valid click calls
 * httpfbregister, which builds a signed parameter map, saves the login data locally and hands the
 * request to Scheduler. onBackgroundTaskCompleted takes the JSON reply, stores the session id and
 * reports the outcome. The caller must set session and profile before the button is pressed, and
 * progressHUD is shared by the request, onStop and the reply handler.
 */
package com.solvotro.efyapp.fragment;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.solvotro.efyapp.MainActivity;
import com.solvotro.efyapp.R;
import com.solvotro.efyapp.Scheduler;
import com.solvotro.efyapp.constants.Constant;
import com.solvotro.efyapp.constants.UniqueIds;
import com.solvotro.efyapp.tools.Application;
import com.solvotro.efyapp.tools.Decryptions;
import com.solvotro.efyapp.tools.ProgressHUD;
import com.facebook.Session;
import com.sromku.simple.fb.entities.Profile;

import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FBRegistration extends SherlockFragment
{
    private static final String TAG = "FBRegistration";

    /**
     * These view fields are static, so they hold the views of the most recently created instance;
     * onCreateView must run before any listener or onResume reads them.
     */
    static EditText edittext_email1,edittext_fname,edittext_lname,edittext_prefix,edittext_fbmsisdn;
    static Button button_register;
    static CheckBox checkbox_tnc,checkbox_pnp,checkbox_pdpa;
    static RadioGroup radioGender;
    private static TextView text_tnc,text_pnp,text_pdpa;
    private ArrayAdapter adapter;
    private ProgressHUD progressHUD;

    /**
     * Both must be assigned from outside before the user presses register; if either is null, the
     * click only shows an alert.
     */
    public Session session;
    public Profile profile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_fb_registration, container, false);
        Log.i(TAG, "onCreateView");

        edittext_email1 = (EditText) rootView.findViewById(R.id.edittext_email1);
        edittext_fname = (EditText) rootView.findViewById(R.id.edittext_fname);
        edittext_lname = (EditText) rootView.findViewById(R.id.edittext_lname);
        radioGender = (RadioGroup) rootView.findViewById(R.id.radioGender);
        edittext_prefix = (EditText) rootView.findViewById(R.id.edittext_prefix);
        edittext_fbmsisdn = (EditText) rootView.findViewById(R.id.edittext_fbmsisdn);

        checkbox_tnc = (CheckBox) rootView.findViewById(R.id.checkbox_tnc);
        checkbox_pnp = (CheckBox) rootView.findViewById(R.id.checkbox_pnp);
        checkbox_pdpa = (CheckBox) rootView.findViewById(R.id.checkbox_pdpa);
        text_tnc = (TextView)  rootView.findViewById(R.id.text_tnc);
        text_pnp = (TextView)  rootView.findViewById(R.id.text_pnp);
        text_pdpa = (TextView) rootView.findViewById(R.id.text_pdpa);

        button_register = (Button) rootView.findViewById(R.id.button_register);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        button_register.setOnClickListener(new Button.OnClickListener()
        {
            public void onClick(View arg0)
            {
                try
                {
                    Editable email = edittext_email1.getText();
                    Editable fname = edittext_fname.getText();
                    Editable lname = edittext_lname.getText();

                    // If no button is checked, getCheckedRadioButtonId returns -1, genderBtn below
                    // is null and getText throws NullPointerException, which the catch turns into
                    // the "Invalid / empty data" alert.
                    int gender = (radioGender.getCheckedRadioButtonId() == R.id.radioMale) ? 1 : 2; // 1 for male, otherwise 2
                    RadioButton genderBtn = (RadioButton)  radioGender.findViewById(radioGender.getCheckedRadioButtonId());
                    String gender_txt = genderBtn.getText().toString();

                    Editable prefix = edittext_prefix.getText();
                    Editable msisdn = edittext_fbmsisdn.getText();
                    // String.valueOf(boolean) yields "true" or "false", which is why the checks
                    // below compare these strings with "true".
                    String tnc = String.valueOf(checkbox_tnc.isChecked());
                    String pnp = String.valueOf(checkbox_pnp.isChecked());
                    String pdpa = String.valueOf(checkbox_pdpa.isChecked());

                    int fbtype = 1;

                    String email_txt = ( (email == null) || (email.equals("null")) ) ? "" : email.toString().trim();
                    String fname_txt = ( (fname == null) || (fname.equals("null")) ) ? "" : fname.toString().trim();
                    String lname_txt = ( (lname == null) || (lname.equals("null")) ) ? "" : lname.toString().trim();
                    String prefix_txt = ( (prefix == null) || (prefix.equals("null")) ) ? "" : prefix.toString().trim();
                    String msisdn_txt = ( (msisdn == null) || (msisdn.equals("null")) ) ? "" : msisdn.toString().trim();
                    String tnc_txt = ( (tnc == null) || (tnc.equals("null")) ) ? "" : tnc.trim();
                    String pnp_txt = ( (pnp == null) || (pnp.equals("null")) ) ? "" : pnp.trim();
                    String pdpa_txt = ( (pdpa == null) || (pdpa.equals("null")) ) ? "" : pdpa.trim();

                    // Checks run in this order and only the first failure is shown: session,
                    // profile, non-empty email and number with all three boxes ticked, non-empty
                    // prefix, then both numeric checks. Because msisdn is already known to be
                    // non-empty, isNumber only rejects characters there.
                    if (session == null)
                    {
                        ((MainActivity)getActivity()).alertDialog("Information", "Your Facebook Login invalid.", "", null, "", null);
                    }

                    else if (profile == null)
                    {
                        ((MainActivity)getActivity()).alertDialog("Information", "Your Facebook Profile invalid.", "", null, "", null);
                    }
                    else if ( (email_txt.equals("")) || (msisdn_txt.equals("")) || (!tnc_txt.equals("true")) || (!pnp_txt.equals("true"))  || (!pdpa_txt.equals("true")) )
                    {
                        ((MainActivity)getActivity()).alertDialog("Information", "Please check your email / msisdn / checkbox TnC / checkbox PnP / checkbox Pdpa.", "", null, "", null);
                    }
                    else if (fbtype != 1)
                    {
                        ((MainActivity)getActivity()).alertDialog("Information", "Invalid facebook type.", "", null, "", null);
                    }
                    else if (prefix_txt.equals(""))
                    {
                        ((MainActivity)getActivity()).alertDialog("Information", "Please enter the mobile prefix.", "", null, "", null);
                    }
                    else if (!isNumber(prefix_txt))
                    {
                        ((MainActivity)getActivity()).alertDialog("Information", "The mobile prefix contain invalid characters.", "", null, "", null);
                    }
                    else if (!isNumber(msisdn_txt))
                    {
                        ((MainActivity)getActivity()).alertDialog("Information", "The mobile number contain invalid characters.", "", null, "", null);
                    }
                    else
                    {
                        ((MainActivity)getActivity()).hideSoftInputFromWindow(button_register.getWindowToken());
                        // A null access token is sent as an empty string.
                        String fbtoken_txt = session.getAccessToken();
                        httpfbregister(email_txt,fname_txt,lname_txt,gender,prefix_txt,msisdn_txt,(fbtoken_txt == null) ? "" : fbtoken_txt);
                    }
                }
                catch(NullPointerException e)
                {
                    // Any NullPointerException in the handler, such as from a missing gender
                    // choice, ends here with a generic alert and no request.
                    Log.e(TAG, "OnclickListener NullPointerException"+ e.getMessage());
                    ((MainActivity)getActivity()).alertDialog("Error", "Invalid / empty data", "", null, "", null);
                }
            }
        });

        //LOAD LINK TERMS AND CONDITION
        SpannableString spanString1 = new SpannableString(text_tnc.getText().toString());
        // Underline, bold and italic span the whole text (0 to length) so it reads as a link. A
        // click closes the keyboard using the register button's window token, then replaces the
        // content with a web view for the terms page.
        spanString1.setSpan(new UnderlineSpan(), 0, spanString1.length(), 0);
        spanString1.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString1.length(), 0);
        spanString1.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString1.length(), 0);
        text_tnc.setText(spanString1);
        text_tnc.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0)
            {
                Log.i(TAG, "text_tnc onclick");
                ( (MainActivity)getActivity() ).hideSoftInputFromWindow(button_register.getWindowToken());
                ( (MainActivity)getActivity() ).switchContent(new MyWebView(Constant.WEBVIEW_TNC));
            }
        });

        //LOAD LINK PRIVACY AND POLICY
        SpannableString spanString2 = new SpannableString(text_pnp.getText().toString());
        // Same link styling and behaviour as above, for the privacy policy page.
        spanString2.setSpan(new UnderlineSpan(), 0, spanString2.length(), 0);
        spanString2.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString2.length(), 0);
        spanString2.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString2.length(), 0);
        text_pnp.setText(spanString2);
        text_pnp.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0)
            {
                Log.i(TAG, "text_pnp onclick");
                ( (MainActivity)getActivity() ).hideSoftInputFromWindow(button_register.getWindowToken());
                ( (MainActivity)getActivity() ).switchContent(new MyWebView(Constant.WEBVIEW_PNP));
            }
        });

        //LOAD LINK PDPA
        SpannableString spanString3 = new SpannableString(text_pdpa.getText().toString());
        // Same link styling and behaviour as above, for the PDPA page.
        spanString3.setSpan(new UnderlineSpan(), 0, spanString3.length(), 0);
        spanString3.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString3.length(), 0);
        spanString3.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString3.length(), 0);
        text_pdpa.setText(spanString3);
        text_pdpa.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0)
            {
                Log.i(TAG, "text_pdpa onclick");
                ( (MainActivity)getActivity() ).hideSoftInputFromWindow(button_register.getWindowToken());
                ( (MainActivity)getActivity() ).switchContent(new MyWebView(Constant.WEBVIEW_PDPA));
            }
        });
    }

    /**
     * Returns true only when Long.parseLong accepts the whole string. "60123456789" passes even
     * though it exceeds the int maximum of 2147483647, and a leading sign such as "-5" also
     * passes. "12a" and values above 9223372036854775807 fail and are logged.
     */
    public boolean isNumber(String str) {
        boolean isNumber = false;
        try {
            // a mobile number can be larger than an int holds
            Long.parseLong(str);
            isNumber = true;
        } catch (NumberFormatException e) {
            Log.e(TAG, "isNumber NumberFormatException: " + e.getMessage());
        }
        return isNumber;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        Log.i(TAG, "onstop");
        // Closes the loading dialog if a request has shown one.
        if (progressHUD != null)
        {
            progressHUD.dismiss();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.i(TAG, "onResume");

        // Each time the screen resumes, it reports a view of the register screen.
        String screenname = Constant.GASCREEM_REGISTER_SCREEN;
        ( (MainActivity)getActivity() ).onSendGoogleAnalyticsCreateScreenView(getSherlockActivity(),screenname);

        // With no profile the form is left as the user typed it.
        if (profile != null)
        {
            Log.i(TAG, "My profile id = " + profile.getId());
            Log.i(TAG, "My getBirthday = " + profile.getBirthday());
            Log.i(TAG, "My getEmail = " + profile.getEmail());
            Log.i(TAG, "My getFirstName = " + profile.getFirstName());
            Log.i(TAG, "My getLastName = " + profile.getLastName());
            Log.i(TAG, "My getName = " + profile.getName());
            Log.i(TAG, "My getGender = " + profile.getGender());

            edittext_email1.setText(profile.getEmail());
            edittext_fname.setText(profile.getFirstName());
            edittext_lname.setText(profile.getLastName());

            // Only the exact string "male" selects male; any other value, null included, selects
            // female.
            if ("male".equals(profile.getGender()))
            {
                radioGender.check(R.id.radioMale);
            }
            else
            {
                radioGender.check(R.id.radioFemale);
            }

            // These normalized copies decide which fields to lock; the raw values were already
            // written into the fields above.
            String profile_getEmail = profile.getEmail();
            String profile_getFirstName = profile.getFirstName();
            String profile_getLastName = profile.getLastName();
            String profile_getGender = profile.getGender();
            profile_getEmail = ((profile_getEmail == null) || (profile_getEmail.equals("null"))) ? "" : profile_getEmail.trim();
            profile_getFirstName = ((profile_getFirstName == null) || (profile_getFirstName.equals("null"))) ? "" : profile_getFirstName.trim();
            profile_getLastName = ((profile_getLastName == null) || (profile_getLastName.equals("null"))) ? "" : profile_getLastName.trim();
            profile_getGender = ((profile_getGender == null) || (profile_getGender.equals("null"))) ? "" : profile_getGender.trim();

            // lock the fields that Facebook already provided
            if( (!profile_getEmail.equals("")) && (!profile_getEmail.equals("null")) )
            {
                edittext_email1.setEnabled(false);
            }

            if( (!profile_getFirstName.equals("")) && (!profile_getFirstName.equals("null")) )
            {
                edittext_fname.setEnabled(false);
            }

            if( (!profile_getLastName.equals("")) && (!profile_getLastName.equals("null")) )
            {
                edittext_lname.setEnabled(false);
            }

            if( (!profile_getGender.equals("")) && (!profile_getGender.equals("null")) )
            {
                // Each child is cast to RadioButton, so the group must contain only radio buttons.
                for(int i = 0; i < radioGender.getChildCount(); i++)
                {
                    RadioButton radBtn = (RadioButton) radioGender.getChildAt(i);
                    radBtn.setEnabled(false);
                }
            }
        }
    }

    /** Sends the Facebook registration request to the server. */
    public void httpfbregister(String email, String fname, String lname, int gender, String prefix, String msisdn, String fbtoken)
    {
        // The dialog can be cancelled, which only dismisses it; the request still runs.
        progressHUD = ProgressHUD.show(getActivity(), "Loading", true, true, new DialogInterface.OnCancelListener()
        {
            public void onCancel(DialogInterface dialog) {
                progressHUD.dismiss();
            }
        });

        // The stored id must be a decimal int string, because Integer.parseInt reads it below.
        String mobiledeviceid = ( (MainActivity)getActivity() ).getDB().getmobiledeviceid();
        Log.i(TAG, "mobiledeviceid : "+ mobiledeviceid);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("version", Application.getVersionCode( getActivity() ));
        params.put("appId", UniqueIds.appid);
        params.put("mobileDeviceId", Integer.parseInt(mobiledeviceid));
        params.put("loginId", email);
        params.put("fname", fname);
        params.put("lname", lname);
        params.put("gender", gender);
        params.put("premsisdn", prefix);
        params.put("msisdn", msisdn);
        // These are fixed at 1 because the click handler calls this method only when all three
        // boxes are ticked.
        params.put("tnc", 1);
        params.put("pPolicy", 1);
        params.put("pdpa", 1);
        params.put("fbtype", 1);
        params.put("newsletterId", 0);
        params.put("fBToken", fbtoken);
        // Day-month-year with a 24-hour time, using the device's default time zone; the same
        // string goes into the signature.
        String reqTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
        params.put("reqTime", reqTime);
        // Order matters: appId, device id, email, names, gender, prefix, msisdn, then the literals
        // 1,1,1,1,0 for tnc, pPolicy, pdpa, fbtype and newsletterId, then token, reqTime and a
        // fixed constant. Because a string is already on the left, the numbers append as text. For
        // example, gender 1, prefix "60" and msisdn "123" add "160123" and then "11110". Changing
        // any value or its position changes the signature.
        String rawsign = params.get("appId").toString() + Integer.parseInt(params.get("mobileDeviceId").toString()) + email + fname + lname + gender + prefix + msisdn + 1 + 1 + 1 + 1 + 0 + fbtoken + reqTime + "SIGN_SECRET_PLACEHOLDER";

        String sign = null;
        try
        {
            // The SHA-1 hex digest is upper-cased before it is sent as "sign".
            sign = Decryptions.sha1(rawsign);
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        params.put("sign", sign.toUpperCase());

        // The login details are written to the local database before the request is sent, whatever
        // its outcome.
        int updateRstLoginFB = ( (MainActivity)getActivity() ).getDB().updateLoginInfo_FB(email,fname,lname,prefix,msisdn,fbtoken,gender);
        Log.i(TAG, "updateRstLoginFB : "+ updateRstLoginFB);

        // Scheduler receives the activity, the request type and the parameters, and is given this
        // fragment.
        Object[] obj = {getActivity(), MainActivity.REQUEST_TYPE_FB_REGISTER, params};
        new Scheduler(this).execute(obj);
    }

    public void onBackgroundTaskCompleted(JSONObject result)
    {
        Log.i(TAG, "onBackgroundTaskCompleted result : " + result);
        // the screen was left before the reply came: only the dialog is closed
        if (!isAdded()) {
            if (progressHUD != null)
                progressHUD.dismiss();
            return;
        }
        // A null reply counts as a failed registration.
        if(result != null){
            try
            {
                // Expects a reply of the form {"data": {"sessionId": ...}}; a missing key throws
                // JSONException, which is handled below.
                JSONObject json = result.getJSONObject("data");
                String sessionId = json.getString("sessionId");

                //add sessionId to db
                int updateSessionid = ( (MainActivity)getActivity() ).getDB().updateSessionId(sessionId);
                Log.i(TAG, "updateSessionid: "+updateSessionid);

                ( (MainActivity)getActivity() ).sidebarUpdate(MainActivity.SIDEBAR_LOGIN);

                // The OK button is passed in the negative slot; pressing it opens the home item.
                DialogInterface.OnClickListener onNegativeClickListener = new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i(TAG, "onregister complete click which: " + which);

                        ( (MainActivity)getActivity() ).selectItem(MainActivity.SELECTITEM_HOME,false);
                    }
                };

                ( (MainActivity)getActivity() ).alertDialog("Information", "Registration Successful", "", null, "OK", onNegativeClickListener);
            }
            catch(JSONException e)
            {
                Log.e(TAG, "JSONException: "+ e.getMessage());
                // a reply without the data or its session id registers nobody
                ( (MainActivity)getActivity() ).alertDialog("Information", "Registration Failed.", "", null, "", null);
            }
        }
        else
        {
            ( (MainActivity)getActivity() ).alertDialog("Information", "Registration Failed.", "", null, "", null);
        }

        // Reached after success and after both failure paths, so the loading dialog closes in each
        // case.
        if (progressHUD != null)
        {
            progressHUD.dismiss();
        }
    }
}
