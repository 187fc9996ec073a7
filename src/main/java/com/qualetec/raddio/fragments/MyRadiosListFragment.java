/*
 * Shows the user's favorite radios in a list, with a login button when no user is stored and a
 * button back to the all-radios home screen when there are no favorites. onCreateView builds every
 * view hidden around an empty adapter. onResume and the list-changed event both call updateView,
 * which sets the login button and then calls getFavs. getFavs merges locally flagged favorites
 * with either the favorites manager's stored radios or the server's favorites, then hands the
 * result to getFavsSuccess to refill the adapter.
 */
package com.qualetec.raddio.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beldatro.R;
import com.jalnetro.RaddioApplication;
import com.squareup.otto.Subscribe;
import com.qualetec.event.UpdateMyRadiosListEvent;
import com.qualetec.manager.AdsManager;
import com.qualetec.manager.FavoritesRadiosManager;
import com.qualetec.manager.LocalRadiosManager;
import com.qualetec.network.ApiClient;
import com.qualetec.raddio.activities.HomeActivity;
import com.qualetec.raddio.activities.LoginActivity;
import com.qualetec.raddio.adapter.RadiosMenuAdapter;
import com.qualetec.raddio.interfaces.OnRadioItemClickListener;
import com.qualetec.raddio.model.Radio;
import com.qualetec.raddio.model.ResponseFavorite;
import com.qualetec.raddio.model.User;
import com.qualetec.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyRadiosListFragment extends BaseFragment {
	/**
	 * Request code for the login screen. It is started through the host activity, so the
	 * activity's onActivityResult receives it, not this fragment.
	 */
	public static final int LOGIN_INTENT = 323;
	private View  view;
	private ListView favList;
	private RadiosMenuAdapter _adapter;
	private Button loginBtt;
	private View loadinator;
	private Button notFavsBtt;
	private LinearLayout contentAd;

	/**
	 * Filled by ButterKnife.bind in onCreateView; it stays null until then.
	 */
	@BindView(R.id.menu_radios_container)
	View mRadiosContainer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_list,container,false);
		// Must run before mRadiosContainer is used below, or that field is still null.
		ButterKnife.bind(this, view);
		contentAd = view.findViewById(R.id.loContentAd);
		// contentAd must already be found here, because this call loads a native ad into it; the
		// null argument only skips the super call.
		onConfigurationChanged(null);
		loadinator = view.findViewById(R.id.progressBar1);
		loadinator.setVisibility(View.GONE);
		loginBtt = view.findViewById(R.id.bttLogin);
		loginBtt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openLogin();
			}
		});
		loginBtt.setVisibility(View.GONE);
        mRadiosContainer.setVisibility(View.VISIBLE);
		notFavsBtt = view.findViewById(R.id.btn_not_favs);
		notFavsBtt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("Beldatro", "Start Home from MyRadiosListFragment");
				Intent intent = new Intent(getActivity(), HomeActivity.class);
				// Clearing the task makes Home start fresh; the start_allradios extra tells it to
				// open the all-radios view.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |  Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("start_allradios", true);
				startActivity(intent);
			}
		});
		notFavsBtt.setVisibility(View.GONE);
		// Starts empty; getFavsSuccess replaces its contents once favorites are known.
		_adapter = new RadiosMenuAdapter(getActivity().getApplicationContext(), R.layout.adapter_radio_menu, new ArrayList<Radio>());
		favList = view.findViewById(R.id.favsListView);
		favList.setVisibility(View.GONE);
		favList.setOnItemClickListener(new OnRadioItemClickListener(getActivity()));
		favList.setAdapter(_adapter);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		updateView();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Reloads the native ad on every configuration change as well as on first creation.
		AdsManager.getInstance(getActivity()).loadNativeAd(getLayoutInflater(), contentAd);
		if (newConfig != null)
			super.onConfigurationChanged(newConfig);
	}

    public void updateView() {
    	// getFavs swallows its own exceptions, so this catch only handles failures reading the
    	// user; the login button is then shown.
    	try {
    		User user = RaddioApplication.getDBController().getUser(getActivity());
    		if(user != null) {
				loginBtt.setVisibility(View.GONE);
			} else {
				loginBtt.setVisibility(View.VISIBLE);
			}
			getFavs();
    	} catch (Exception e) {
    		loginBtt.setVisibility(View.VISIBLE);
		}
    }
    
    /**
     * Chooses its source by login state: stored favorites when logged out, a server request when
     * logged in. Locally flagged favorites are merged in either way.
     */
    public void getFavs() {
    	try {
			if(!RaddioApplication.getDBController().isLogged(getActivity())) {
				ArrayList<Radio> localFavs = new ArrayList<>();
				List<Radio> allFavs = new ArrayList<>();
				allFavs.addAll(FavoritesRadiosManager.getInstance(getActivity()).getRadios().getRadios());
				for (Radio r : LocalRadiosManager.getInstance(RaddioApplication.getInstance()).getRadios().getRadios()) {
					if(r.isFavorite())
						localFavs.add(r);
				}
				// Local favorites go first: stored [A, B] with local favorite [L] gives [L, A, B].
				allFavs.addAll(0, localFavs);
				// An empty merge hides the list and shows the button that leads to all radios.
				if (!allFavs.isEmpty()) {
					getFavsSuccess(allFavs);
					notFavsBtt.setVisibility(View.GONE);
					favList.setVisibility(View.VISIBLE);
				} else {
					favList.setVisibility(View.GONE);
					notFavsBtt.setVisibility(View.VISIBLE);
				}
			} else {
                // The list is shown and the loader spins while the request is in flight; the
                // callbacks hide the loader.
                favList.setVisibility(View.VISIBLE);
                loadinator.setVisibility(View.VISIBLE);
                ApiClient.getServiceClient(getActivity()).getFavorites(RaddioApplication.getLocale()).enqueue(new Callback<List<ResponseFavorite>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<ResponseFavorite>> call,@NonNull Response<List<ResponseFavorite>> response) {
						// Drops the response once the fragment has no activity or the activity is
						// finishing, so views are not touched after the screen is gone.
						if (getActivity() == null || getActivity().isFinishing()) {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                loadinator.setVisibility(View.GONE);
                                Utils.Toast(getActivity(), R.string.error_get_favorites);
                            }
                            return;
						}
                        if(response.isSuccessful()) {
                            ArrayList<Radio> localFavs = new ArrayList<>();
                            List<Radio> allFavs = new ArrayList<>();
                            // A null body counts as no server favorites; local favorites are still
                            // merged and shown.
                            if(response.body() != null)
                                for(ResponseFavorite rf : response.body()) {
                                    // getRadio may yield null entries; getFavsSuccess filters them
                                    // out.
                                    allFavs.add(rf.getRadio());
                                }
							for (Radio r : LocalRadiosManager.getInstance(RaddioApplication.getInstance()).getRadios().getRadios()) {
								if(r.isFavorite())
									localFavs.add(r);
							}
                            allFavs.addAll(0, localFavs);
                            if (!allFavs.isEmpty()) {
                                getFavsSuccess(allFavs);
                                loadinator.setVisibility(View.GONE);
                                notFavsBtt.setVisibility(View.GONE);
                                favList.setVisibility(View.VISIBLE);
                            } else {
								favList.setVisibility(View.GONE);
                                loadinator.setVisibility(View.GONE);
                                notFavsBtt.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // An unsuccessful HTTP status leaves the list as it was and only shows
                            // an error toast.
                            loadinator.setVisibility(View.GONE);
                            Utils.Toast(getActivity(), R.string.error_get_favorites);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<ResponseFavorite>> call, @NonNull Throwable t) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                loadinator.setVisibility(View.GONE);
                                Utils.Toast(getActivity(), R.string.error_get_favorites);
                            }
                            return;
						}
                        // Network or parsing failure: hides the loader and shows the same error
                        // toast as a failed response.
                        loadinator.setVisibility(View.GONE);
                        Utils.Toast(getActivity(), R.string.error_get_favorites);
                    }
                });
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Drops null radios and replaces the adapter contents: [L, null, A] shows L and A.
	 */
	private void getFavsSuccess(List<Radio> radios) {
    	try {
			List<Radio> validRadios = new ArrayList<>();
			for (Radio r : radios) {
				if(r != null)
					validRadios.add(r);
			}
			_adapter.clear();
			_adapter.addAll(validRadios);
			_adapter.notifyDataSetChanged();
		} catch (Exception e) {}
    }
	
	private void openLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
		// The activity receives the result under LOGIN_INTENT.
		getActivity().startActivityForResult(intent, LOGIN_INTENT);
	}

    /**
     * Otto delivers UpdateMyRadiosListEvent here, and it reruns the same refresh as onResume.
     */
    @Subscribe
    public void onRadiosListChanged(UpdateMyRadiosListEvent event){
		updateView();
	}

}
