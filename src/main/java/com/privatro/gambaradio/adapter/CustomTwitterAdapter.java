/*
 * Supplies one row view per Twits item in a list, showing its twit and hace strings in two white
 * text views. The first time a row is built, its layout is inflated through the activity and the
 * text views are found. They are then stored in a ViewHolder kept as the row's tag, so a recycled
 * row skips both steps and only has its text replaced.
 */
package com.privatro.gambaradio.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.privatro.gambaradio.R;
import com.privatro.gambaradio.Twits;

import java.util.ArrayList;

public class CustomTwitterAdapter extends ArrayAdapter<Twits> {

	private Activity activity;
	private int layoutResourceid;
	private ArrayList<Twits> data;
	
	/**
	 * Caches the row's looked-up views in the row tag.
	 */
	static class ViewHolder{
		protected TextView textTweet;
		protected TextView textHace;
		protected String httpTweet;
		
		
	}
	
	public CustomTwitterAdapter(Activity context, int layouttwitter, ArrayList<Twits> objects) {
		// The base adapter gets the application context, while inflation uses the activity's own
		// inflater.
		super(context.getApplicationContext(), layouttwitter, objects);
		
		this.activity = context;
		this.layoutResourceid = layouttwitter;
		this.data = objects;
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder viewHolder = null;
		
		if (vi == null) {
			LayoutInflater li = activity.getLayoutInflater();
			
			vi = li.inflate(layoutResourceid, null);
			
			viewHolder = new ViewHolder();
			viewHolder.textTweet = (TextView) vi.findViewById(R.id.textTweet);
			viewHolder.textTweet.setTextColor(Color.parseColor("#FFFFFF"));
			viewHolder.textHace = (TextView) vi.findViewById(R.id.textHace);
			viewHolder.textHace.setTextColor(Color.parseColor("#FFFFFF"));
			
			vi.setTag(viewHolder);
		} else {
			// Assumes every recycled view came from this adapter and so carries a ViewHolder tag.
			viewHolder = (ViewHolder) vi.getTag();
		}
		
		// The position must be within the list, or get throws IndexOutOfBoundsException.
		Twits twit = data.get(position);
		viewHolder.textTweet.setText(twit.twit);
		viewHolder.textHace.setText(twit.hace);
		
		return vi;
	}


}
