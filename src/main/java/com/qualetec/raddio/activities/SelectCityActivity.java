/*
 * Lets the user pick the city used for the nearby section. An autocomplete on the location field
 * lists matching cities in a recycler, and picking one stores it and leaves the screen. Leaving by
 * any back route saves mSelectedLocation into the settings, resets HomeActivity's static SEARCH
 * fields, returns RESULT_OK and finishes. When nothing new was picked, the city loaded at start is
 * written back unchanged.
 */
package com.qualetec.raddio.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beldatro.R;
import com.qualetec.manager.AnalyticsManager;
import com.qualetec.manager.SettingsManager;
import com.qualetec.raddio.adapter.CiudadAutocompletePresenter;
import com.qualetec.raddio.model.Ciudad;
import com.qualetec.raddio.model.Settings;
import com.qualetec.utils.KeyboardUtils;
import com.qualetec.utils.autocomplete.Autocomplete;
import com.qualetec.utils.autocomplete.AutocompleteCallback;
import com.qualetec.utils.autocomplete.AutocompleteEditTextPolicy;

public class SelectCityActivity extends BaseActivity {

    @BindView(R.id.filters_location_recycler) RecyclerView mLocationRecylcerView;
    @BindView(R.id.filters_location_recycler_container) View mLocationRecyclerContainer;
    @BindView(R.id.location_progress) View mLocationProgress;
    @BindView(R.id.filter_location) EditText mLocation;
    @BindView(R.id.root_container) View mRootContainer;

    private Ciudad mSelectedLocation;
    private LinearLayoutManager mLocationLayoutManager;
    private Autocomplete<Ciudad> mLocationAutocomplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        trackScreenName(getString(R.string.analytics_screen_name_select_location));

        // The autocomplete must exist before dismissPopup is called on it. The popup starts
        // closed, and the saved city is loaded afterwards.
        llenarSpinnerLocations();
        mLocationAutocomplete.dismissPopup();

        loadCurrentFilter();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void loadCurrentFilter() {
        Settings settings = SettingsManager.getInstance(this).getSettings();

        // With no settings or no stored city, mSelectedLocation stays null, and saveFilter later
        // stores that null.
        if (settings != null && settings.getCityForNearbySection() != null) {
            mSelectedLocation = settings.getCityForNearbySection();
        }
    }

    private void saveFilter() {
        Settings settings = SettingsManager.getInstance(this).getSettings();
        // Missing settings are replaced with a new Settings object so the city can still be
        // stored.
        if (settings == null) {
            settings = new Settings();
        }
        settings.setCityForNearbySection(mSelectedLocation);
        SettingsManager.getInstance(this).setSettings(settings);

        // These static HomeActivity values are set to 0, 1 and 1 on every save, even when the city
        // did not change.
        HomeActivity.SEARCH = 0;
        HomeActivity.SEARCH_RANKING = 1;
        HomeActivity.SEARCH_ALLRADIOS = 1;

        setResult(RESULT_OK);
        finish();
    }

    private void llenarSpinnerLocations() {
        setupUbicacionsAutocomplete();
    }


    @Override
    protected void onResume() {
        super.onResume();

        setTitle(getString(R.string.screen_title_filters));
        // Se muestra el boton back
        setBackButtonEnabled(true);
    }

    @OnClick(R.id.toolbar_back_button)
    public void onClickOnBack() {
        onBackPressed();
    }

    /**
     * System back and the toolbar back both end here, so leaving the screen always saves and
     * returns RESULT_OK instead of cancelling.
     */
    @Override
    public void onBackPressed() {
        saveFilter();
    }

    private void setupUbicacionsAutocomplete() {
        // Autocompletado de ciudades de ubicacion
        mLocationLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mLocationRecylcerView.setLayoutManager(mLocationLayoutManager);

        ColorDrawable autoCompleteBackground = new ColorDrawable(getResources().getColor(R.color.filters_autocomplete_background));
        CiudadAutocompletePresenter presenter = new CiudadAutocompletePresenter(this, mLocationRecylcerView, mLocationProgress, mLocationRecyclerContainer);
        AutocompleteCallback<Ciudad> callback = new AutocompleteCallback<Ciudad>() {
            @Override
            public boolean onPopupItemClicked(Editable editable, Ciudad item) {
                // The chosen city becomes the selection, then the field is cleared, the popup
                // closed and the keyboard hidden before the analytics event and the save.
                mSelectedLocation = item;
                mLocation.setText("");
                mLocationAutocomplete.dismissPopup();
                KeyboardUtils.hideSoftKeyboard(SelectCityActivity.this, mRootContainer);

                AnalyticsManager.getInstance(SelectCityActivity.this).trackSelectLocation(item.getRawQuery());

                //Si ya selecciono la ciudad, cerramos la actividad.
                onBackPressed();
                return true;
            }

            @Override
            public void onPopupVisibilityChanged(boolean shown) {

            }
        };

        // mLocationAutocomplete is read inside the click callback, which can only fire after build
        // has assigned it here.
        mLocationAutocomplete = Autocomplete.<Ciudad>on(mLocation)
                .with(0.0f)
                .with(autoCompleteBackground)
                .with(presenter)
                .with(callback)
                .with(AutocompleteEditTextPolicy.SEARCH_ON_EDITOR_CLICK)
                .build();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_select_location;
    }
}
