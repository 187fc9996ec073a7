/*
 * Hosts the all-radios screen: a location label, an advanced-filter button and a two-tab pager
 * holding a station list and the comments fragment. On creation it reads its arguments, may prompt
 * to turn location on when no location country is known, may open the location picker, then builds
 * both children. The filter and location pickers are started from the activity with request code
 * 98, and updateContent pushes the current filter to the label and both children. refreshList is
 * set when the user is sent to system location settings, so returning makes onResume refresh the
 * content.
 */
package com.qualetec.raddio.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.beldatro.R;
import com.jalnetro.RaddioApplication;
import com.qualetec.raddio.activities.FiltersActivity;
import com.qualetec.raddio.activities.HomeActivity;
import com.qualetec.raddio.activities.SelectLocationActivity;
import com.qualetec.raddio.model.Filter;
import com.qualetec.utils.LocationUtils;

public class AllRadiosContainerFragment extends BaseFragment{

    private View view;
    private ImageView avanzadaBtt;
    private boolean refreshList;

    @BindView(R.id.allradios_select_location) TextView selectedLocation;

    public static final String ARG_START_WITH_SEARCH_BY_COUNTRY = "searchByCountry";
    public static final String ARG_SHOW_ALERTS = "showAlerts";
    /**
     * True unless the argument says otherwise; handed on to the station list fragment.
     */
    private boolean mShowAlerts = true;
    /**
     * Held so updateContent can reach both children; new instances are made each time the view is
     * created.
     */
    AllRadiosFragment allRadiosFragment;
    AllRadiosCommentsFragment commentsFragment;
    /**
     * Held so a second prompt is not stacked on the first and so it can be closed once location is
     * on.
     */
    AlertDialog enableGpsDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if(getArguments() != null && getArguments().containsKey(ARG_SHOW_ALERTS)) {
            mShowAlerts = getArguments().getBoolean(ARG_SHOW_ALERTS);
        }

        view = inflater.inflate(R.layout.fragment_allradios_container, container, false);
        ButterKnife.bind(this, view);
        trackScreenName(getString(R.string.analytics_screen_all_radios));
        onConfigurationChanged(null);
        avanzadaBtt = view.findViewById(R.id.allradiosAvanzadaBtt);
        avanzadaBtt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the static page counter of AllRadiosFragment to 1 before the filter
                // screen opens.
                AllRadiosFragment.CURRENT_PAGE = 1;
                launchAvanzada(true);
            }
        });



        // The prompt appears only when no location country is known and both location checks
        // report off; otherwise any prompt still open is closed.
        if (RaddioApplication.getPaisLocation() == null) {
            if (!LocationUtils.isLocationEnabled(getActivity())
                    && !LocationUtils.isGpsEnabled(getActivity())) {

                alertGpsIsDisabled();
            }else{
                if(enableGpsDialog != null && enableGpsDialog.isShowing()){
                    enableGpsDialog.dismiss();
                }
            }
        }


        // Iniciar directamente en la búsqueda por país si el argumento asociado está definido
        if(getArguments() != null && getArguments().containsKey(ARG_START_WITH_SEARCH_BY_COUNTRY)
                    && getArguments().getBoolean(ARG_START_WITH_SEARCH_BY_COUNTRY)) {
            // The location picker is opened as well; its result reloads the tabs set up below.
            AllRadiosFragment.CURRENT_PAGE = 1;
            onClickOnSelectLocation();
        }
        allRadiosFragment = new AllRadiosFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_ALERTS, mShowAlerts);
        allRadiosFragment.setArguments(args);

        commentsFragment = new AllRadiosCommentsFragment();

        ViewPager pager = view.findViewById(R.id.pager);
        // Uses the child fragment manager, so the tab fragments belong to this fragment.
        pager.setAdapter(new PagerAdapter(getChildFragmentManager(), allRadiosFragment, commentsFragment));
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(pager);

        Filter filter = RaddioApplication.getFilters();
        // Shows the raw query of the chosen location, or a placeholder text when none is chosen.
        selectedLocation.setText(filter.getSelectedLocation() != null ?
                filter.getSelectedLocation().getRawQuery() :
                getString(R.string.select_location));

        return view;
    }

    private void launchAvanzada(boolean track) {
        if(track) {
            trackScreenName(getString(R.string.analytics_screen_filters));
        }
        HomeActivity.CURRENT_LIST = 1;
        Intent intent = new Intent(getActivity(), FiltersActivity.class);
        // Started through the activity, so the result for code 98 is delivered to the activity's
        // onActivityResult rather than to this fragment.
        getActivity().startActivityForResult(intent, 98);
    }

    private void alertGpsIsDisabled() {
        if(enableGpsDialog != null && enableGpsDialog.isShowing()){
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Su ubicación está deshabilitada.")
                .setCancelable(true)
                .setPositiveButton("Habilitar GPS", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        enableLocation();
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Cancelling forces both tabs to reload even though location stays off.
                        updateContent(true);
                    }
                });
        enableGpsDialog = builder.create();
        enableGpsDialog.show();
    }

    public void enableLocation() {
        // Read in onResume once the user returns from the system settings screen.
        refreshList = true;
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshList) {
            // Passes false, so the comments tab reloads only if the filter country changed.
            updateContent(false);
        }


        setTitle(getString(R.string.screen_title_all_radios));
        setBackButtonEnabled(true);
    }

    @OnClick(R.id.allradios_select_location)
    public void onClickOnSelectLocation() {
        Intent intent = new Intent(getActivity(), SelectLocationActivity.class);
        getActivity().startActivityForResult(intent, 98);
    }

    /**
     * Resets paging to the first page, then refreshes without forcing.
     */
    public void searchAvanzada() {
        AllRadiosFragment.CURRENT_PAGE = 1;
        updateContent(false);
    }

    /**
     * updateStations becomes both children's force flag; for the comments tab, true reloads even
     * when the country is unchanged. Being a Boolean, a null argument throws when it is unboxed.
     */
    public void updateContent(Boolean updateStations) {
        Filter filter = RaddioApplication.getFilters();
        selectedLocation.setText(filter.getSelectedLocation() != null ?
                filter.getSelectedLocation().getRawQuery() :
                getString(R.string.select_location));

        allRadiosFragment.updateRadios(updateStations);
        commentsFragment.updateData(updateStations);
    }
}
