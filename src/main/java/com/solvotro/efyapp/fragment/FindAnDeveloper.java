/*
 * Asks for a developer name and opens a DeveloperList for it. It follows the same steps as the
 * agent search: a blank trimmed name raises an alert, and any other name goes to DeveloperList
 * through its public field. onResume clears the box and reports a screen view.
 */
package com.solvotro.efyapp.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockFragment;
import com.solvotro.efyapp.MainActivity;
import com.solvotro.efyapp.R;
import com.solvotro.efyapp.constants.Constant;

public class FindAnDeveloper extends SherlockFragment
{
    private static final String TAG = "FindAnDeveloper";

    private EditText edittext_developer_name;
    private Button button_search;
    private ArrayAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_find_an_developer, container, false);
        Log.i(TAG, "onCreateView");

        edittext_developer_name = (EditText) rootView.findViewById(R.id.edittext_developer_name);
        button_search = (Button) rootView.findViewById(R.id.button_search);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        button_search.setOnClickListener(new Button.OnClickListener()
        {
            public void onClick(View arg0)
            {
                // Trimming makes an all-space entry empty, so it is rejected like an empty box; "
                // Acme " is searched as "Acme".
                String developerName = (edittext_developer_name.getText().toString() == null) ? "" : edittext_developer_name.getText().toString().trim();

                if (developerName.equals("")) {
                    ((MainActivity) getActivity()).alertDialog("Information", "Invalid Developer Name", "", null, "", null);
                }
                else
                {
                    ( (MainActivity)getActivity() ).hideSoftInputFromWindow(button_search.getWindowToken());

                    // developerName must be assigned before switchContent hands the fragment over.
                    DeveloperList newFragment = new DeveloperList();
                    newFragment.developerName = developerName;
                    ( (MainActivity)getActivity() ).switchContent(newFragment);
                }
            }
        });
    }

    @Override
    public void onStop()
    {
        super.onStop();
        Log.i(TAG, "onstop");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.i(TAG, "onResume");
        // Cleared on each resume, so the previous search is not shown after going back.
        edittext_developer_name.setText("");

        String screenname = Constant.GASCREEM_FIND_A_DEVELOPER;
        ( (MainActivity)getActivity() ).onSendGoogleAnalyticsCreateScreenView(getSherlockActivity(),screenname);
    }
}
