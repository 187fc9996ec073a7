/*
 * Turns Comment objects into list rows that show the author name, the message text and a verified
 * badge for official accounts. getView inflates a new row on each call, and addAll appends a batch
 * in its given order.
 */
package com.qualetec.raddio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.beldatro.R;
import com.qualetec.raddio.model.Comment;

import java.util.ArrayList;

public class CommentsAdapter extends ArrayAdapter<Comment>{

	public CommentsAdapter(Context context,  int textViewResourceId, ArrayList<Comment> comments) {
		super(context, textViewResourceId, comments);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.adapter_comment_item, parent, false);
		
		Comment comment = getItem(position);
		
		TextView nombreComment = rowView.findViewById(R.id.simplelistCommentUserName);
		nombreComment.setText(comment.getName());
		
		TextView messageComment = rowView.findViewById(R.id.commentMessage);
		messageComment.setText(comment.getMensaje());
		
		// The badge is set both ways: visible for official accounts and gone otherwise.
		if(comment.isOfficialAccount()) rowView.findViewById(R.id.verified_accout).setVisibility(View.VISIBLE);
		else rowView.findViewById(R.id.verified_accout).setVisibility(View.GONE);
		
		return rowView;
	}
	
	/**
	 * Each comment goes in at the current count, after everything already listed.
	 */
	public void addAll(ArrayList<Comment> lComment){
		for(int i = 0; i < lComment.size(); i++){
			insert(lComment.get(i), getCount());
		}
	}

}
