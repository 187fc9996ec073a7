/*
 * Section menu of the home screen. Each row writes its own code to HomeActivity.CURRENT_LIST and
 * then either swaps a section fragment into the container this fragment occupies, adding the swap
 * to the back stack, or starts an activity. checkIsLogged shows either the login row or the logout
 * row from the stored user, and logout refreshes that and posts UpdateMyRadiosListEvent. The last
 * created all-radios and locales fragments are kept so that the public methods can forward
 * searches and activity results to them. A native ad is loaded into contentAd at creation and on
 * each configuration change.
 */
package com.qualetec.raddio.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldatro.R;
import com.jalnetro.RaddioApplication;
import com.qualetec.event.UpdateMyRadiosListEvent;
import com.qualetec.manager.AdsManager;
import com.qualetec.raddio.activities.HomeActivity;
import com.qualetec.raddio.activities.LoginActivity;
import com.qualetec.raddio.activities.SearchActivity;
import com.qualetec.raddio.model.User;
import com.qualetec.utils.BusManager;

public class ListSeccionesFragment extends BaseFragment {
	/**
	 * Request code passed to the activity's startActivityForResult for login.
	 */
	public static final int LOGIN_INTENT = 144;
	private LinearLayout logoutLayout, loginLayout, ciudadLayout, localesLayout, contentAd;
	private TextView tv_ciudad;
	/**
	 * Set only when the all-radios section is opened through the row, todasLasRadios or
	 * searchByCountry. It stays null until then, and allRadiosSearch then does nothing.
	 */
	private AllRadiosContainerFragment arfragment;
	/**
	 * Set only by the locales row. The city row creates its own LocalesFragment, which is not
	 * stored here.
	 */
	LocalesFragment lfragment;
	private MyRadiosFragment myRadiosFragment;

	public ListSeccionesFragment() {
		// Required empty public constructor
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View resultView = inflater.inflate(R.layout.fragment_list_secciones, container, false);
		
        trackScreenName(getString(R.string.analytics_screen_home));


		contentAd = resultView.findViewById(R.id.loContentAd);
		// Called with null to load the ad as soon as the view exists. The null check further down
		// skips the super call for this case.
		onConfigurationChanged(null);

		LinearLayout todas = resultView.findViewById(R.id.FLS_all);
		todas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					Log.i("Beldatro", "Secciones: Click en todas las radios");
					HomeActivity.CURRENT_LIST = 1;
					arfragment = new AllRadiosContainerFragment();
					// Replacing the container that has this fragment's id puts the section in this
					// fragment's place. The back-stack entry lets back return to the menu.
					getFragmentManager().beginTransaction().setTransitionStyle(4096).setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right).replace(ListSeccionesFragment.this.getId(), arfragment).addToBackStack(null).commit();
				} catch (Exception e) {
				}
			}
		});

		LinearLayout sponsored = resultView.findViewById(R.id.FLS_sponsored);
		sponsored.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					HomeActivity.CURRENT_LIST = 4;
					SponsoredFragment sf = new SponsoredFragment();
					getFragmentManager().beginTransaction().setTransitionStyle(4096).setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right).replace(ListSeccionesFragment.this.getId(), sf).addToBackStack(null).commit();
				} catch (Exception e) {
				}
			}
		});

		localesLayout = resultView.findViewById(R.id.FLS_locales);
		localesLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					HomeActivity.CURRENT_LIST = 0;
					lfragment = new LocalesFragment();
					getFragmentManager().beginTransaction().setTransitionStyle(4096).setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right).replace(ListSeccionesFragment.this.getId(), lfragment).addToBackStack(null).commit();
				} catch (Exception e) {
				}
			}
		});

		LinearLayout recientes = resultView.findViewById(R.id.FLS_recientes);
		recientes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					HomeActivity.CURRENT_LIST = 2;
					RecientesFragment rfragment = new RecientesFragment();
					// Unlike the other sections, this one is swapped in without custom animations.
					getFragmentManager().beginTransaction().replace(ListSeccionesFragment.this.getId(), rfragment).addToBackStack(null).commit();
				} catch (Exception e) {
				}
			}
		});

		LinearLayout search = resultView.findViewById(R.id.FLS_search);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					HomeActivity.CURRENT_LIST = 5;
					Intent i = new Intent(getActivity(), SearchActivity.class);
					// Started from the activity with code 99, so the activity, not this fragment,
					// receives the result.
					getActivity().startActivityForResult(i, 99);
				} catch (Exception e) {
				}
			}
		});

		logoutLayout = resultView.findViewById(R.id.logout);
		logoutLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					logout();
				} catch (Exception e) {

				}
			}
		});

		loginLayout = resultView.findViewById(R.id.loginLayout);
		loginLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				getActivity().startActivityForResult(intent, LOGIN_INTENT);
			}
		});

		tv_ciudad = resultView.findViewById(R.id.textCiudad);
		ciudadLayout = resultView.findViewById(R.id.FLS_ciudad);
		ciudadLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					HomeActivity.CURRENT_LIST = 6;
					// This local instance is not stored in lfragment, so searchLocales and
					// onActivityResult do not reach it.
					LocalesFragment lfragment = new LocalesFragment();
					getFragmentManager().beginTransaction().replace(ListSeccionesFragment.this.getId(), lfragment).addToBackStack(null).commit();
				} catch (Exception e) {
				}
			}
		});

		// Called only after the login, logout, locales and city rows have been found, because
		// checkIsLogged changes the visibility of all four.
		checkIsLogged();

		LinearLayout myRadios = resultView.findViewById(R.id.FLS_my_radios);
		myRadios.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					HomeActivity.CURRENT_LIST = 7;
					myRadiosFragment = new MyRadiosFragment();
					getFragmentManager().beginTransaction().setTransitionStyle(4096).setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right).replace(ListSeccionesFragment.this.getId(), myRadiosFragment).addToBackStack(null).commit();
				} catch (Exception e) {
				}
			}
		});


		return resultView;
	}

	public void logout() {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == AlertDialog.BUTTON_POSITIVE) {
					// After the session is cleared, the rows are refreshed and the event is posted
					// so that listeners of UpdateMyRadiosListEvent can update the "my radios"
					// list.
					RaddioApplication.logout(getActivity());
					checkIsLogged();
					BusManager.getInstance().post(new UpdateMyRadiosListEvent());
				}
			}
		};
		new AlertDialog.Builder(getActivity())
				.setMessage(R.string.are_you_sure_close_session)
				.setPositiveButton(R.string.yes, listener)
				.setNegativeButton(R.string.no, listener)
				.show();
	}

	/**
	 * Hides the login and logout rows first, then shows exactly one of them. The locales row is
	 * always shown and the city row always hidden. An exception during the user lookup counts as
	 * logged out.
	 */
	public void checkIsLogged() {
		logoutLayout.setVisibility(View.GONE);
		loginLayout.setVisibility(View.GONE);
		localesLayout.setVisibility(View.VISIBLE);
		ciudadLayout.setVisibility(View.GONE);

		try {
			User user = RaddioApplication
					.getDBController()
					.getUser(getActivity());

			if (user == null)
				loginLayout.setVisibility(View.VISIBLE);
			else {
				logoutLayout.setVisibility(View.VISIBLE);
			}
				
		} catch (Exception exception) {
			loginLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Opens the same section as the "all" row but passes showAlerts to it as an argument.
	 */
	public void todasLasRadios(boolean showAlerts){
		Log.i("Beldatro", "Secciones: todas las radios");
		HomeActivity.CURRENT_LIST = 1;
		arfragment = new AllRadiosContainerFragment();
		Bundle args = new Bundle();
		args.putBoolean("showAlerts", showAlerts);
		arfragment.setArguments(args);
		getFragmentManager().beginTransaction().setTransitionStyle(4096).setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right).replace(ListSeccionesFragment.this.getId(), arfragment).addToBackStack(null).commit();
	}
	
	/**
	 * Forwards only to the locales fragment opened from its row, if one has been created.
	 */
	public void searchLocales(){
		if (this.lfragment != null)
			lfragment.updateRadiosAll();
			
	}
	
	public void allRadiosSearch(){
		if (this.arfragment != null){
			arfragment.searchAvanzada();
		}
				
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		// state is intentionally not saved
	}

	@Override
	public void onResume() {
		super.onResume();
		// The user is read again on each resume, so a login finished in LoginActivity shows up
		// when the user returns here.
		checkIsLogged();
		this.setTitle(getString(R.string.screen_title_home));
		// This menu hides the back button, whereas CommentsFragment enables it.
		this.setBackButtonEnabled(false);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// Reloads the native ad into contentAd on every configuration change, as well as on the
		// initial call from onCreateView.
		final AdsManager adsManager = AdsManager.getInstance(getActivity());
		//build custom ad if need
		adsManager.loadNativeAd(getLayoutInflater(), contentAd);

		if(newConfig != null)
			super.onConfigurationChanged(newConfig);
	}

	/**
	 * Opens the all-radios section with the searchByCountry argument set to true.
	 */
	public void searchByCountry() {
		Log.i("Beldatro", "Secciones: Search by country or genre");
		Bundle args = new Bundle();
		args.putBoolean("searchByCountry", true);
		HomeActivity.CURRENT_LIST = 1;
		arfragment = new AllRadiosContainerFragment();
		arfragment.setArguments(args);
		getFragmentManager().beginTransaction().setTransitionStyle(4096).setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right).replace(ListSeccionesFragment.this.getId(), arfragment).addToBackStack(null).commit();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Passes activity results on to the stored locales fragment, if any.
		if(this.lfragment != null)
			lfragment.onActivityResult(requestCode, resultCode, data);
	}
}
