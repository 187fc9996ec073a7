/*
 * Shows a radio's followers in a list, three per row, fetched from the API one page at a time.
 * onCreateView finds the radio and builds the list with a footer that holds a "more" button and a
 * small spinner. It then asks for page 1 through getSeguidores. Each reply is packed into
 * three-follower groups by updateSeguidores and added to the end of the adapter. Clicking the
 * footer button raises PAGE and calls pageSeguidores, which lowers PAGE again when the request
 * fails so a retry asks for the same page. Every callback checks isAlive before it touches a view.
 */
package com.qualetec.raddio.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beldatro.R;
import com.jalnetro.RaddioApplication;
import com.qualetec.manager.ErrorManager;
import com.qualetec.network.ApiClient;
import com.qualetec.raddio.adapter.SeguidoresAdapter;
import com.qualetec.raddio.controller.DatabaseController;
import com.qualetec.raddio.model.Follower;
import com.qualetec.raddio.model.GrupoSeguidores;
import com.qualetec.raddio.model.Radio;
import com.qualetec.raddio.model.ResponseFavorites;
import com.qualetec.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeguidoresFragment extends BaseFragment {
	
	/**
	 * Holds GrupoSeguidores rows; updateSeguidores only appends to it, so earlier pages stay
	 * visible.
	 */
	private SeguidoresAdapter _adapter;
	private ListView _list;
	/**
	 * Set by newInstance on each instance, so each fragment pages its own radio's followers. When
	 * it is still null, onCreateView falls back to the last radio stored in the database.
	 */
	private Radio _radio;
	/**
	 * Number of followers per request; both offsets sent to the API are multiples of it.
	 */
	private static int PAGE_SIZE = 30;
	/**
	 * 1-based page counter. onCreateView resets it to 1, and the paginator click increments it
	 * before requesting the next page.
	 */
	private int PAGE = 1;
	/**
	 * Footer "more" button; it stays hidden until a page has been shown and while a page request
	 * is running.
	 */
	private Button paginator;
	/**
	 * Footer spinner, shown in place of the paginator while pageSeguidores waits for a reply.
	 */
	private LinearLayout loadinator;
	/**
	 * loader is the full-screen loading area used for the first page; updateSeguidores reuses it
	 * to show the no-followers message.
	 */
	private View view, loader, loaderBar;
	private TextView loaderText;

    public static SeguidoresFragment newInstance(Radio r){
        SeguidoresFragment fragment = new SeguidoresFragment();
        fragment._radio = r;
        return fragment;
    }

    /**
     * When offline it only shows a toast, so the loader stays visible.
     */
    private void getSeguidores(int radioId, int page) {
        if (!Utils.isConnected(getActivity())) {
            Utils.Toast(RaddioApplication.getInstance(), R.string.no_connection);
            return;
        }

        // Sends (page-1)*PAGE_SIZE and page*PAGE_SIZE, so page 2 gives 30 and 60. A null body
        // counts as an empty list.
        ApiClient.getServiceClient(getActivity()).getFavoritesByRadio(radioId, (page-1) * PAGE_SIZE, page * PAGE_SIZE).enqueue(new Callback<ResponseFavorites>() {
            @Override
            public void onResponse(Call<ResponseFavorites> call, Response<ResponseFavorites> response) {
                // Replies that arrive after the fragment is gone are ignored.
                if (!isAlive()) return;
                if (response.isSuccessful()) {
                    List<Follower> lista = response.body() != null ? response.body().getResult() : new ArrayList<Follower>();
                    updateSeguidores(lista);
                } else {
                    loader.setVisibility(View.GONE);
                    ErrorManager.handleError(getActivity(), response.errorBody(), null);
                }
            }

            @Override
            public void onFailure(Call<ResponseFavorites> call, Throwable t) {
                if (!isAlive()) return;
                loader.setVisibility(View.GONE);
                ErrorManager.handleError(getActivity(), ErrorManager.ErrorType.UNKNOWN);
            }
        });
    }

    public void updateSeguidores(List<Follower> lista) {
        try{
            // Only an empty first page shows the empty message; pageSeguidores handles an empty
            // later page before it can reach here.
            if (lista.size() == 0 && PAGE == 1) { // no hay seguidores
                this._list.setVisibility(View.GONE);
                this.paginator.setVisibility(View.GONE);
                this.loader.setVisibility(View.VISIBLE);
                this.loaderText.setText(R.string.nohayseguidores);
                this.loaderBar.setVisibility(View.GONE);
                return;
            }
            //calculo cuantos voy a incorporar
            int numeros = lista.size()/3;
            // Rounds the group count up: 7 followers give 7/3 = 2, plus 1 for the remainder, so 3
            // groups.
            if (lista.size()%3>0) { 
                numeros++;
            }
            ArrayList<GrupoSeguidores> array = new ArrayList<>();
            for(int index = 0; index < numeros; index ++){
                GrupoSeguidores grupo = new GrupoSeguidores();
                try{
                    // array.size() equals index here because each pass adds one group, so group i
                    // takes followers 3i, 3i+1 and 3i+2. With 7 followers, the last group asks for
                    // indices 7 and 8, which are out of range; those exceptions are caught and the
                    // two slots stay unset.
                    grupo.setSeguidor(lista.get(array.size()*3).getUser());
                }catch(Exception e){}
                try{
                    grupo.setSeguidor2(lista.get((array.size()*3)+1).getUser());
                }catch(Exception e){}
                try{
                    grupo.setSeguidor3(lista.get((array.size()*3)+2).getUser());
                }catch(Exception e){}
                array.add(grupo);
            }
            loader.setVisibility(View.GONE);
            this.paginator.setVisibility(View.VISIBLE);
            // addAll appends, so the list grows page by page instead of being replaced.
            this._adapter.addAll(array);
            this._adapter.notifyDataSetChanged();
        }catch(Exception e){}
    }

	private void pageSeguidores() {
		// Hides the button during the request so it cannot be clicked again before the reply
		// arrives.
		this.paginator.setVisibility(View.GONE);
		this.loadinator.setVisibility(View.VISIBLE);
        ApiClient.getServiceClient(getActivity()).getFavoritesByRadio(_radio.getId(), (PAGE-1) * PAGE_SIZE, PAGE * PAGE_SIZE).enqueue(new Callback<ResponseFavorites>() {
            @Override
            public void onResponse(Call<ResponseFavorites> call, Response<ResponseFavorites> response) {
                if (!isAlive()) return;
                if (response.isSuccessful()) {
                    List<Follower> lista = response.body() != null ? response.body().getResult() : new ArrayList<Follower>();
                    // An empty page means the end was reached: the button stays hidden and PAGE
                    // keeps the number of the empty page.
                    if (lista.size() == 0){
                        paginator.setVisibility(View.GONE);
                        loadinator.setVisibility(View.GONE);
                        Utils.Toast(getActivity(), R.string.nohaymasseguidores, Toast.LENGTH_SHORT);
                    }else{
                        paginator.setVisibility(View.VISIBLE);
                        loadinator.setVisibility(View.GONE);
                        updateSeguidores(lista);
                    }
                } else {
                    // Undoes the increment from the paginator click, so a retry asks for the same
                    // page.
                    PAGE--;
                    loadinator.setVisibility(View.GONE);
                    paginator.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ResponseFavorites> call, Throwable t) {
                if (!isAlive()) return;
                PAGE--;
                loadinator.setVisibility(View.GONE);
                paginator.setVisibility(View.VISIBLE);
                ErrorManager.handleError(getActivity(), ErrorManager.ErrorType.UNKNOWN);
            }
        });
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_seguidores, null);
        if (_radio == null) {
            _radio = new DatabaseController().getLastRadio();
        }

        // When there is no radio at all, none of the list views are set up and the bare layout is
        // returned.
        if(_radio != null){
	        _adapter = new SeguidoresAdapter(getActivity().getApplicationContext(), R.layout.adapter_seguidores_item, new ArrayList<GrupoSeguidores>());

	        // PAGE outlives earlier views of this fragment, so it must be reset before the first
	        // request.
	        PAGE = 1;
	        LayoutInflater inflaterFooter = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View footerView = inflaterFooter.inflate(R.layout.listview_footer, null, false);
	        this.loadinator = footerView.findViewById(R.id.listViewloading);
	        this.paginator = footerView.findViewById(R.id.moreBtt);
	        this.paginator.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PAGE++;
					pageSeguidores();
				}
			});
	        // Both footer views start hidden; updateSeguidores shows the button once the first
	        // page has arrived.
	        this.loadinator.setVisibility(View.GONE);
	        this.paginator.setVisibility(View.GONE);
	        this._list = view.findViewById(R.id.allSeguidores);
	        this._list.addFooterView(footerView);
	        this._list.setAdapter(_adapter);
	        loader = view.findViewById(R.id.loading);
	        loader.setVisibility(View.VISIBLE);
	        loaderText = view.findViewById(R.id.textView2);
	        loaderBar = view.findViewById(R.id.progressBar1);
	        // PAGE is 1 here, so this asks for the first PAGE_SIZE followers.
	        this.getSeguidores(_radio.getId(), PAGE);
	    }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
	
	@Override
	public void onResume() {
		super.onResume();
		setBackButtonEnabled(true);
	}
}
