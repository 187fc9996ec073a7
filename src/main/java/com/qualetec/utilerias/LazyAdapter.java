/*
 * Feeds a list view from an array of image URLs: each row shows "item" plus its position, and
 * ImageLoader loads the row's image from the matching URL.
 */
package com.qualetec.utilerias;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldatro.R;

public class LazyAdapter extends BaseAdapter {
	
	private Activity activity;
	private String[] data;
	/**
	 * The inflater is static, so each new adapter replaces the one that every instance uses.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader; 
	
	public LazyAdapter(Activity activity, String[] data) {
		this.activity = activity;
		this.data=data;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(activity.getApplicationContext());
	}

	public int getCount() {
		return data.length;
	}

	public Object getItem(int position) {
		// Returns the position itself, not the URL at that position.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=convertView;
		// A recycled row is reused as is; only new rows are inflated.
		if(convertView==null)
			view = inflater.inflate(R.layout.item, null);

		TextView text=view.findViewById(R.id.text);
		ImageView image=view.findViewById(R.id.image);
		
		text.setText("item "+position);
		imageLoader.DisplayImage(data[position], image);
		
		return view;
	}
}
