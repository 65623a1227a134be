/*
 * Fills each row of a developer list from five parallel string lists that share an index. The id
 * list given to the ArrayAdapter base sets the row count, so the photo, name, phone and email
 * lists need at least as many entries. Each getView call reuses or inflates the row, loads the
 * photo URL through UrlImageViewHelper with a square placeholder, and fills four text views.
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

public class DeveloperListAdapter extends ArrayAdapter<String> 
{
	private String TAG = "DeveloperListAdapter";
	private final Context context;
	private ArrayList<String> id, photoid, name, msisdn, email;
	private ImageView picture;
	private TextView textview_id, textview_name, textview_msisdn, textview_email;
	
	public DeveloperListAdapter(Context context, ArrayList<String> id,
			ArrayList<String> photoid,ArrayList<String> name,
			ArrayList<String> msisdn,ArrayList<String> email)
	{
		super(context, R.layout.itemlist_developerlist, id);
		this.context=context;
		this.id=id;
		this.photoid=photoid;
		this.name=name;
		this.msisdn=msisdn;
		this.email=email;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// Reusing convertView skips inflation for rows scrolled off screen; attachToRoot is false
		// because the list itself adds the returned view.
		View rowView = convertView;
        if (rowView == null) 
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.itemlist_developerlist, parent, false);
        }
        
        // These fields are reassigned on each call, so they only point at the views of the most
        // recent row and carry no per-row state.
        picture = (ImageView) rowView.findViewById(R.id.picture);
        textview_id = (TextView) rowView.findViewById(R.id.id);
        textview_name = (TextView) rowView.findViewById(R.id.name);
        textview_msisdn = (TextView) rowView.findViewById(R.id.msisdn);
        textview_email = (TextView) rowView.findViewById(R.id.email);
        
        // A row without a photo gets the placeholder, and no longer takes the photo its last developer loaded.
        if(photoid.get(position)!=null && !photoid.get(position).equals(""))
            	UrlImageViewHelper.setUrlDrawable(picture, photoid.get(position), R.drawable.placeholder_tokensquaresize);
        else
            	UrlImageViewHelper.setUrlDrawable(picture, null, R.drawable.placeholder_tokensquaresize);
        
        textview_id.setText(id.get(position));
        textview_name.setText(name.get(position));
        textview_msisdn.setText(msisdn.get(position));
        textview_email.setText(email.get(position));
       
		return rowView;
	}
	
}
