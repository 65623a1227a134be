/*
 * Fills each row of a property list from seven parallel string lists indexed by position, and the
 * id list passed to the ArrayAdapter base sets the row count. getView reuses or inflates the row
 * and hands the image URL to UrlImageViewHelper with a square placeholder. It then writes the id,
 * title, price, type, built-up size and publish date into text views, logging the URL and title as
 * it goes.
 */
package com.solvotro.efyapp.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvotro.efyapp.R;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;

public class PropertyListAdapter extends ArrayAdapter<String> 
{
	private String TAG = "PropertyListAdapter";
	private final Context context;
	private ArrayList<String> propertyid, propertyimage,propertyname,propertyprice,propertytype,propertybuild,propertydate;
	private TextView propertylist_propertyid, propertylist_title, propertylist_amount, propertylist_property_type_value, propertylist_buildup_value, propertylist_publish_date_value;
	private ImageView propertylist_picture;
	/**
	 * imageurl is a field, not a local, so each getView call overwrites it and it holds only the
	 * URL of the row built last.
	 */
	String imageurl;
	
	public PropertyListAdapter(Context context, ArrayList<String> propertyid,
			ArrayList<String> propertyimage,ArrayList<String> propertyname,
			ArrayList<String> propertyprice,ArrayList<String> propertytype,
			ArrayList<String> propertybuild,ArrayList<String> propertydate)
	{
		super(context, R.layout.itemlist_propertylist, propertyid);
		this.context=context;
		this.propertyid=propertyid;
		this.propertyimage=propertyimage;
		this.propertyname=propertyname;
		this.propertyprice=propertyprice;
		this.propertytype=propertytype;
		this.propertybuild=propertybuild;
		this.propertydate=propertydate;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// Recycled rows skip inflation, so every view in the row must be overwritten below, or it
		// keeps the previous property's values.
		View rowView = convertView;
		
        if (rowView == null) 
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.itemlist_propertylist, parent, false);
        }
        
        propertylist_picture = (ImageView) rowView.findViewById(R.id.propertylist_picture);
        propertylist_propertyid = (TextView) rowView.findViewById(R.id.propertylist_propertyid);
        propertylist_title = (TextView) rowView.findViewById(R.id.propertylist_title);
        propertylist_amount = (TextView) rowView.findViewById(R.id.propertylist_amount);
        
        propertylist_property_type_value = (TextView) rowView.findViewById(R.id.propertylist_property_type_value);
        propertylist_buildup_value = (TextView) rowView.findViewById(R.id.propertylist_buildup_value);
        propertylist_publish_date_value = (TextView) rowView.findViewById(R.id.propertylist_publish_date_value);
        
        // Each image entry must be non-null, since toString is called on it. Unlike the other
        // adapters, an empty string is not turned into null here; it goes straight to
        // UrlImageViewHelper, which shows the placeholder.
        imageurl = propertyimage.get(position).toString();
        Log.i(TAG, "imageurl :"+imageurl + ", imageview tag: "+propertylist_picture.getTag());
        UrlImageViewHelper.setUrlDrawable(propertylist_picture, imageurl, R.drawable.placeholder_tokensquaresize);
        
        Log.i(TAG, "propertyname.get(position) :"+propertyname.get(position));
        
        // All six text lists are read at the same position, so each must be at least as long as
        // the id list given to the base class.
        propertylist_propertyid.setText(propertyid.get(position));
        propertylist_title.setText(propertyname.get(position));
        propertylist_amount.setText(propertyprice.get(position));
        propertylist_property_type_value.setText(propertytype.get(position));
        propertylist_buildup_value.setText(propertybuild.get(position));
        propertylist_publish_date_value.setText(propertydate.get(position));
       
		return rowView;
	}

}
