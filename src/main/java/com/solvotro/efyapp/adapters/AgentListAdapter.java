/*
 * Fills each row of an agent list from parallel string lists that share one index per agent. The
 * id list goes to the ArrayAdapter base, so its size sets the row count. getView reads the photo,
 * id, name, company, phone and area lists at that same position, so each of those must be at least
 * as long as the id list. Photos load through UrlImageViewHelper, with a placeholder shown until
 * the image arrives.
 */
package com.solvotro.efyapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvotro.efyapp.R;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;

public class AgentListAdapter extends ArrayAdapter<String> 
{
	private String TAG = "AgentListAdapter";
	private final Context context;
	private ArrayList<String> agentid, agentphotoid,agentname,agentcomname,agentmsisdn,agentemail,agentstate,agentarea,agentdesc;
	private TextView agentlist_agentid, agentlist_name, agentlist_comname, agentlist_msisdn, agentlist_email, agentlist_area;
	private ImageView agentlist_picture;
	
	public AgentListAdapter(Context context, ArrayList<String> agentid,
			ArrayList<String> agentphotoid,ArrayList<String> agentname,
			ArrayList<String> agentcomname,ArrayList<String> agentmsisdn,
			ArrayList<String> agentemail,ArrayList<String> agentstate,
			ArrayList<String> agentarea,ArrayList<String> agentdesc)
	{
		// Only the id list reaches the base class, so changing another list alone does not change
		// how many rows appear.
		super(context, R.layout.itemlist_agentlist, agentid);
		this.context=context;
		this.agentid=agentid;
		this.agentphotoid=agentphotoid;
		this.agentname=agentname;
		this.agentcomname=agentcomname;
		this.agentmsisdn=agentmsisdn;
		this.agentemail=agentemail;
		this.agentstate=agentstate;
		this.agentarea=agentarea;
		this.agentdesc=agentdesc;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// Only a null convertView costs an inflate; passing parent with attachToRoot false gives
		// the row the list's layout params and leaves it to the list to add the returned view.
		View rowView = convertView;
        if (rowView == null) 
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.itemlist_agentlist, parent, false);
        }
        
        // The widget fields are rebound on every call, so they only ever point at the views of the
        // row built last.
        agentlist_agentid = (TextView) rowView.findViewById(R.id.agentlist_agentid);
        agentlist_name = (TextView) rowView.findViewById(R.id.agentlist_name);
        agentlist_comname = (TextView) rowView.findViewById(R.id.agentlist_comname);
        agentlist_msisdn = (TextView) rowView.findViewById(R.id.agentlist_msisdn);
        agentlist_email = (TextView) rowView.findViewById(R.id.agentlist_email);
        agentlist_area = (TextView) rowView.findViewById(R.id.agentlist_area);
        agentlist_picture = (ImageView) rowView.findViewById(R.id.agentlist_picture);
        
        // A row without a photo gets the placeholder, and no longer takes the photo its last agent loaded.
        if(agentphotoid.get(position)!=null && !agentphotoid.get(position).equals(""))
            	UrlImageViewHelper.setUrlDrawable(agentlist_picture, agentphotoid.get(position), R.drawable.mobile_agentdetail_07);
        else
            	UrlImageViewHelper.setUrlDrawable(agentlist_picture, null, R.drawable.mobile_agentdetail_07);
        
        agentlist_agentid.setText(agentid.get(position));
        agentlist_name.setText(agentname.get(position));
        agentlist_comname.setText(agentcomname.get(position));
        agentlist_msisdn.setText(agentmsisdn.get(position));
        // The area fills the format argument of the agentlist_area string resource, so that
        // resource needs a matching placeholder such as %s.
        agentlist_area.setText(String.format(context.getString(R.string.agentlist_area), agentarea.get(position)));
       
		return rowView;
	}
	
}
