/*
 * Fills the navigation drawer's list with one row per entry in title, each row showing that title
 * and the drawable resource at the same index in icon.
 */
package com.solvotro.efyapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvotro.efyapp.R;

/**
 * The drawer's rows: an icon and a title each.
 */
public class MenuListAdapter extends BaseAdapter {

	private final Context context;
	private final String[] title;
	/**
	 * Drawable resource ids read in step with title, so icon must hold at least as many entries as
	 * title.
	 */
	private final int[] icon;

	public MenuListAdapter(Context context, String[] title, int[] icon) {
		this.context = context;
		this.title = title;
		this.icon = icon;
	}

	@Override
	public int getCount() {
		// The row count comes from title alone, so getView asks icon for every index below
		// title.length.
		return title.length;
	}

	@Override
	public Object getItem(int position) {
		return title[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// Reuses a recycled row when the list passes one and inflates drawer_list_item only when
		// it does not. Both views are set again either way, so a reused row never shows another
		// position's title or icon.
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);
		}
		((TextView) row.findViewById(R.id.menu_title)).setText(title[position]);
		((ImageView) row.findViewById(R.id.menu_icon)).setImageResource(icon[position]);
		return row;
	}
}
