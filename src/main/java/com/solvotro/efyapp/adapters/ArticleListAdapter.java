/*
 * Fills each row of an article list from four parallel string lists indexed by position. The id
 * list passed to the ArrayAdapter base sets the row count. getView reuses or inflates the row,
 * loads the picture URL through UrlImageViewHelper with a placeholder, and writes the id, name and
 * date into text views.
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

public class ArticleListAdapter extends ArrayAdapter<String> 
{
	private String TAG = "ArticleListAdapter";
	private final Context context;
	private ArrayList<String> id, name, imageid, date;
	private ImageView imageview_picture;
	private TextView textview_id, textview_name, textview_date;
	
	public ArticleListAdapter(Context context, ArrayList<String> id,
			ArrayList<String> name,ArrayList<String> imageid,
			ArrayList<String> date)
	{
		super(context, R.layout.itemlist_articlelist, id);
		this.context=context;
		this.id=id;
		this.name=name;
		this.imageid=imageid;
		this.date=date;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View rowView = convertView;
        if (rowView == null) 
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.itemlist_articlelist, parent, false);
        }
        
        imageview_picture = (ImageView) rowView.findViewById(R.id.picture);
        textview_id = (TextView) rowView.findViewById(R.id.id);
        textview_name = (TextView) rowView.findViewById(R.id.name);
        // Marking the name selected lets a marquee-ellipsized TextView scroll without holding
        // focus, so a long title can still be read in full.
        textview_name.setSelected(true);
        textview_date = (TextView) rowView.findViewById(R.id.date);
        
        // Every list read below must have an entry at this position, so all four lists need at
        // least as many items as the id list.
        String imageurl =imageid.get(position);
        
        Log.i(TAG, "imageurl :"+imageurl);
        
        // A row without a picture gets the placeholder, and no longer takes the picture its last article loaded.
        if(imageurl!=null && !imageurl.equals(""))
            	UrlImageViewHelper.setUrlDrawable(imageview_picture, imageurl, R.drawable.mobile_agentdetail_07);
        else
            	UrlImageViewHelper.setUrlDrawable(imageview_picture, null, R.drawable.mobile_agentdetail_07);
        
        textview_id.setText(id.get(position));
        textview_name.setText(name.get(position));
        textview_date.setText(date.get(position));
       
		return rowView;
	}
	
}
