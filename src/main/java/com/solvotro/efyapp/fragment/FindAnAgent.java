/*
 * Asks for an agent name and opens an AgentList for it. onCreateView keeps the text box and
 * button, and onActivityCreated attaches the search handler. The handler rejects a blank name, and
 * otherwise passes the trimmed name to AgentList through its public field before swapping content.
 * onResume clears the box and reports a screen view.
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

public class FindAnAgent extends SherlockFragment
{
    private static final String TAG = "FindAnAgent";

    private EditText edittext_agent_name;
    private Button button_search;
    private ArrayAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_find_an_agent, container, false);
        Log.i(TAG, "onCreateView");

        edittext_agent_name = (EditText) rootView.findViewById(R.id.edittext_agent_name);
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
                // Leading and trailing spaces are dropped, so "  Tan " searches "Tan" and a box of
                // only spaces gives "", which is rejected.
                String agentName = (edittext_agent_name.getText().toString() == null) ? "" : edittext_agent_name.getText().toString().trim();

                if (agentName.equals("")) {
                    ((MainActivity) getActivity()).alertDialog("Information", "Invalid Agent Name", "", null, "", null);
                }
                else
                {
                    ( (MainActivity)getActivity() ).hideSoftInputFromWindow(button_search.getWindowToken());

                    // The name must be set on the new fragment before switchContent shows it.
                    AgentList newFragment = new AgentList();
                    newFragment.agentName = agentName;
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
        // The box is emptied on every resume, so returning from the results list shows an empty
        // search.
        edittext_agent_name.setText("");

        String screenname = Constant.GASCREEM_FIND_AN_AGENT;
        ( (MainActivity)getActivity() ).onSendGoogleAnalyticsCreateScreenView(getSherlockActivity(),screenname);
    }
}
