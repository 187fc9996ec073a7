/*
 * Lists and posts the comments of one radio. onCreateView takes the radio from newInstance or,
 * failing that, the last radio in DatabaseController, builds the list with its footer, and loads
 * the first page through getComments, which replaces the adapter contents. Each tap on the footer
 * button advances CURRENT_PAGE and calls pageComments, which appends the next page or rolls the
 * counter back on failure. Posting goes through try2comment, which asks for login when no stored
 * user exists, then comentar, which sends the text and reloads from page one. Each network
 * callback first checks isAlive before it touches any view.
 */
package com.qualetec.raddio.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beldatro.R;
import com.jalnetro.RaddioApplication;
import com.qualetec.manager.ErrorManager;
import com.qualetec.network.ApiClient;
import com.qualetec.raddio.activities.LoginActivity;
import com.qualetec.raddio.adapter.CommentsAdapter;
import com.qualetec.raddio.controller.DatabaseController;
import com.qualetec.raddio.model.Comment;
import com.qualetec.raddio.model.Radio;
import com.qualetec.raddio.model.ResponseComments;
import com.qualetec.raddio.model.User;
import com.qualetec.raddio.model.request.RequestComment;
import com.qualetec.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the comments of the radio held in the _radio field, with a "more" footer button for
 * paging and a box for posting a comment.
 */
public class CommentsFragment extends BaseFragment{

	private View view;
	private ProgressDialog dialog;
	private CommentsAdapter _adapter;
	private static User _user;
	private ListView _list;
	private static final int PAGE_SIZE = 20;
	/**
	 * One-based page number shared by the loading and paging methods. It is reset to 1 when the
	 * view is built and after a successful post.
	 */
	private int CURRENT_PAGE = 1;
	private Radio _radio;
	private Button comentarBtt, paginator;
	private EditText comentarEdit;
	private LinearLayout comentarLayout, loadinator;
	/**
	 * Request code passed to the activity's startActivityForResult, so the login result goes to
	 * the activity rather than to this fragment.
	 */
	private static final int LOGIN_INTENT = 0;
	private View loader;
	private TextView loaderText;
	private View loaderBar;
	public static boolean isOwner;

	
	public static CommentsFragment newInstance(Radio radio) {
		CommentsFragment fragment = new CommentsFragment();
		// The radio goes into the instance's field, not into the fragment arguments.
		fragment._radio = radio;
		return fragment;
	}
	
	/**
	 * Loads the first page and hands it to updateCommentsData, which replaces whatever the adapter
	 * holds. When there is no connection it only shows a toast, and the loader stays as it was.
	 */
	private void getComments(int radioId){
		if(Utils.isConnected(getActivity())){
			// CURRENT_PAGE starts at 1, so page is zero-based. For CURRENT_PAGE 1 this requests 0
			// and 20; for CURRENT_PAGE 3 it requests 40 and 60.
			int page = CURRENT_PAGE - 1;
			ApiClient.getServiceClient(getActivity()).getRadioComments(radioId, page * PAGE_SIZE, page * PAGE_SIZE + PAGE_SIZE).enqueue(new Callback<ResponseComments>() {
				@Override
				public void onResponse(Call<ResponseComments> call, Response<ResponseComments> response) {
					if(!isAlive())
						return;

					if(response.isSuccessful()){
						// A missing body is treated as an empty list, which shows the "no
						// comments" message.
						updateCommentsData(response.body() != null ? response.body().getResult() : new ArrayList<Comment>());
					}
				}

				@Override
				public void onFailure(Call<ResponseComments> call, Throwable t) {
					if(!isAlive())
						return;
					loader.setVisibility(View.GONE);
					ErrorManager.handleError(getActivity(), ErrorManager.ErrorType.UNKNOWN);
				}
			});
		}else{
			Utils.Toast(RaddioApplication.getInstance(), R.string.no_connection);
		}
	}
	
	private void pageComments(int radioId){
		// The spinner replaces the "more" button while the request runs. pageCommentsData, or a
		// failed request, restores the button.
		loadinator.setVisibility(View.VISIBLE);
		paginator.setVisibility(View.GONE);
		// Requests the range from (CURRENT_PAGE - 1) * 20 to CURRENT_PAGE * 20, which is the same
		// arithmetic as getComments. For CURRENT_PAGE 2 this asks for 20 to 40.
		ApiClient.getServiceClient(getActivity()).getRadioComments(radioId, (CURRENT_PAGE - 1) * PAGE_SIZE, CURRENT_PAGE * PAGE_SIZE).enqueue(new Callback<ResponseComments>() {
			@Override
			public void onResponse(Call<ResponseComments> call, Response<ResponseComments> response) {
				if(!isAlive())
					return;

				if(response.isSuccessful()){
					pageCommentsData(response.body() != null ? response.body().getResult() : new ArrayList<Comment>());
				}
			}
			@Override
			public void onFailure(Call<ResponseComments> call, Throwable t) {
				if(!isAlive())
					return;
				// The click handler advanced CURRENT_PAGE before this request, so it is undone
				// here. The next tap then asks for the same page again.
				CURRENT_PAGE -= 1;
				loadinator.setVisibility(View.GONE);
				paginator.setVisibility(View.VISIBLE);
				ErrorManager.handleError(getActivity(), ErrorManager.ErrorType.UNKNOWN);
			}
		});
	}
	
	/**
	 * Empty input reuses the loader area as a message: the list and button are hidden and the
	 * progress bar is off. Any other input clears the adapter before adding, so a reload after
	 * posting does not duplicate comments.
	 */
	private void updateCommentsData(List<Comment> comments){
		try{
			if(comments.size() == 0){
				_list.setVisibility(View.GONE);
				//no hay comentarios
				paginator.setVisibility(View.GONE);
				loader.setVisibility(View.VISIBLE);
				loaderText.setText(R.string.nohaycomentarios);
				loaderBar.setVisibility(View.GONE);
			}else{
				_adapter.clear();
				_list.setVisibility(View.VISIBLE);
				loader.setVisibility(View.GONE);
				paginator.setVisibility(View.GONE);
				loadinator.setVisibility(View.GONE);
				if (comments.size() > 0) {
					// The button shows whenever at least one comment came back, even fewer than
					// PAGE_SIZE. Only a later empty page in pageCommentsData hides it.
					paginator.setVisibility(View.VISIBLE);
				}
				
				_adapter.addAll(comments);
				_adapter.notifyDataSetChanged();

			}

		} catch (Exception e) {
			
		}
		
	}
	
	/**
	 * Appends to the adapter without clearing it. An empty page leaves the button hidden and shows
	 * the "no more comments" toast.
	 */
	private void pageCommentsData(List<Comment> comments) {
		paginator.setVisibility(View.GONE);
		loadinator.setVisibility(View.GONE);
		if (comments.size() > 0) {
			paginator.setVisibility(View.VISIBLE);
		}else{
			Utils.Toast(getActivity(), R.string.nohaymascomentarios);
		}
		_adapter.addAll(comments);
		_adapter.notifyDataSetChanged();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The layout is inflated with no parent.
		view = inflater.inflate(R.layout.fragment_comentarios, null);
		
		//get radio
		if(_radio == null){
			DatabaseController db = new DatabaseController();
			_radio = db.getLastRadio();
		}
		// With no radio from either source, the bare layout is returned and none of the list,
		// loader or comment views are wired.
		if (_radio != null) {
			CURRENT_PAGE = 1;
			_adapter = new CommentsAdapter(this.getActivity().getApplicationContext(), R.layout.adapter_comment_item, new ArrayList<Comment>());
			LayoutInflater footerInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View footerView =  footerInflater.inflate(R.layout.listview_footer, null, false);

			loadinator = footerView.findViewById(R.id.listViewloading);
			paginator = footerView.findViewById(R.id.moreBtt);
			paginator.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The counter is incremented before the request so that pageComments computes
					// the next range from it.
					CURRENT_PAGE += 1;
					pageComments(_radio.getId());
				}
			});

			loadinator.setVisibility(View.GONE);
			paginator.setVisibility(View.GONE);
			_list = view.findViewById(R.id.allCommentsListView);
			// The footer is added before setAdapter, which older platform versions require for
			// ListView footers.
			_list.addFooterView(footerView);
			_list.setAdapter(_adapter);
			
			this.loader = view.findViewById(R.id.loading);
			this.loader.setVisibility(View.VISIBLE);
			this.loaderText = view.findViewById(R.id.textView2);
			this.loaderBar = view.findViewById(R.id.progressBar1);
			
			//new for login
			comentarLayout = view.findViewById(R.id.comentarLayout);
			comentarLayout.setVisibility(View.GONE);

			comentarEdit = view.findViewById(R.id.comentarEdit);
			comentarBtt = view.findViewById(R.id.comentarBtt);

			getComments(_radio.getId());

			// The comment box is shown whether or not a user is logged in. The login check happens
			// only when the button is tapped.
			comentarLayout.setVisibility(View.VISIBLE);
			comentarBtt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try2comment(_radio);
				}
			});
		}


		
		return view;
	}

	/**
	 * Both a missing stored user and an exception from the user lookup end in the catch block,
	 * which offers login. Text that is empty after trimming only shows a toast, and nothing is
	 * sent.
	 */
	private void try2comment(final Radio radio){
		try{
			User user = RaddioApplication.getDBController().getUser(getActivity());
			if(user == null)
				throw new Exception("not logged");

			if(comentarEdit.getText().toString().trim().equalsIgnoreCase(""))
				Utils.Toast(getActivity(), R.string.error_comment_field);
			else
				comentar(radio);
		}catch(Exception ex){
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which == DialogInterface.BUTTON_POSITIVE){
						//login
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						// The activity, not this fragment, starts LoginActivity, so its
						// onActivityResult receives request code 0.
						getActivity().startActivityForResult(intent, LOGIN_INTENT);
					}
				}
			};
			new AlertDialog.Builder(getActivity())
					.setTitle(R.string.ooops)
					.setMessage(R.string.you_sholud_be_logged_for_comment)
					.setPositiveButton(R.string.init_session, listener)
					.setNegativeButton(R.string.cancel, listener)
					.show();
		}
	}
	
	private void comentar(final Radio radio){
		final String message = getString(R.string.sendding_comment);
		dialog = ProgressDialog.show(getActivity(), "", message, true);
		// A cancelable dialog can be dismissed with back while the request keeps running. Its
		// callback then still runs its own dismiss call.
		dialog.setCancelable(true);
		dialog.show();
		String comment = comentarEdit.getText().toString().trim();
		ApiClient.getServiceClient(getActivity()).createComment(radio.getId(), new RequestComment(comment)).enqueue(new Callback<Comment>() {
			@Override
			public void onResponse(Call<Comment> call, Response<Comment> response) {
				if(!isAlive())
					return;

				if(response.isSuccessful()){
					dialog.dismiss();
					// After a successful post the comment box is hidden, so each view allows one
					// comment. The list is then reloaded from the server, from its first page.
					comentarLayout.setVisibility(View.GONE);
					CURRENT_PAGE = 1;
					getComments(_radio.getId());
					Utils.Toast(getActivity(), R.string.comment_sent);
				}else{
					dialog.dismiss();
					// The server's error body is passed to ErrorManager so that it can report the
					// failure.
					ErrorManager.handleError(getActivity(), response.errorBody(), null);
				}
			}
			@Override
			public void onFailure(Call<Comment> call, Throwable t) {
				if(!isAlive())
					return;

				dialog.dismiss();
				ErrorManager.handleError(getActivity(), ErrorManager.ErrorType.UNKNOWN);
			}
		});
	}




	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

	}
	
	

	@Override
	public void onResume() {
		super.onResume();
		// This screen shows the back button.
		this.setBackButtonEnabled(true);
	}
	
	


}
