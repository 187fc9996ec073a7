/*
 * Lets the user pick a country, province or city through an autocomplete field and writes that
 * choice into the app-wide search filter. onCreate builds the autocomplete, whose presenter fills
 * the suggestion list, then reads any stored location into mSelectedLocation. Picking a
 * suggestion, the toolbar back button and the system back action all end in saveFilter. saveFilter
 * turns the location into country, state and city ids and names, saves the filter, resets
 * HomeActivity's search flags, returns RESULT_OK and finishes.
 */
package com.qualetec.raddio.activities;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beldatro.R;
import com.jalnetro.RaddioApplication;
import com.qualetec.manager.AnalyticsManager;
import com.qualetec.raddio.adapter.LocationAutocompletePresenter;
import com.qualetec.raddio.model.Filter;
import com.qualetec.raddio.model.Ubicacion;
import com.qualetec.utils.KeyboardUtils;
import com.qualetec.utils.autocomplete.Autocomplete;
import com.qualetec.utils.autocomplete.AutocompleteCallback;
import com.qualetec.utils.autocomplete.AutocompleteEditTextPolicy;

public class SelectLocationActivity extends BaseActivity {

    @BindView(R.id.filter_location)
    EditText mLocation;
    @BindView(R.id.filters_location_recycler)
    RecyclerView mLocationRecylcerView;
    @BindView(R.id.filters_location_recycler_container)
    View mLocationRecyclerContainer;
    @BindView(R.id.location_progress)
    View mLocationProgress;
    @BindView(R.id.root_container)
    View mRootContainer;

    /**
     * Created in setupUbicacionsAutocomplete, so it is null until onCreate has called
     * llenarSpinnerLocations.
     */
    private Autocomplete<Ubicacion> mLocationAutocomplete;
    private LinearLayoutManager mLocationLayoutManager;
    /**
     * The location that saveFilter writes out; null means no location, which leaves every id at 0
     * and every location name empty.
     */
    private Ubicacion mSelectedLocation;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_select_location;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        trackScreenName(getString(R.string.analytics_screen_name_select_location));

        // This must come before dismissPopup on the next line, which would otherwise act on a null
        // autocomplete.
        llenarSpinnerLocations();
        mLocationAutocomplete.dismissPopup();
        // Runs after setup, so leaving without a pick saves back the location that was already
        // stored; if no filter exists, the selection stays null.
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

        Filter filters = RaddioApplication.getFilters();
        if (filters != null) {
            mSelectedLocation = filters.getSelectedLocation();
        }
    }


    /**
     * Unlike loadCurrentFilter, this dereferences the stored filter without a null check, so a
     * filter must already exist when it runs.
     */
    private void saveFilter() {
        Filter filters = RaddioApplication.getFilters();
        String selectedGenreName = "";
        String selectedCountryName = "";
        String selectedStateName = "";
        String selectedCityName = "";

        selectedGenreName = (filters.getSelectedGenre() != null) ? filters
                .getSelectedGenre().getNombre() : "";
        // At most one of the three names is filled, chosen by the location's type; a PROVINCIA
        // location gives {genre, "", its raw query, ""}.
        selectedCountryName = (mSelectedLocation != null && mSelectedLocation.getTipo() == Ubicacion.Tipo.PAIS) ? mSelectedLocation.getRawQuery() : "";
        selectedStateName = (mSelectedLocation != null && mSelectedLocation.getTipo() == Ubicacion.Tipo.PROVINCIA) ? mSelectedLocation.getRawQuery() : "";
        selectedCityName = (mSelectedLocation != null && mSelectedLocation.getTipo() == Ubicacion.Tipo.CIUDAD) ? mSelectedLocation.getRawQuery() : "";

        filters.setRawQuery(new String[]{selectedGenreName, selectedCountryName, selectedStateName, selectedCityName});
        int selectedCountryId = 0;
        int selecteStateId = 0;
        int selectedCityId = 0;

        // The ids are built by walking up the hierarchy: a CIUDAD with id 7 in state 3 gives state
        // 3, city 7, and the country id read from its state object.
        if (mSelectedLocation != null) {
            switch (mSelectedLocation.getTipo()) {

                case PAIS:
                    selectedCountryId = mSelectedLocation.getId();
                    break;
                case PROVINCIA:
                    selectedCountryId = mSelectedLocation.getCountryId();
                    selecteStateId = mSelectedLocation.getId();
                    break;
                case CIUDAD:
                    selectedCountryId = mSelectedLocation.getState().getCountryId();
                    selecteStateId = mSelectedLocation.getStateId();
                    selectedCityId = mSelectedLocation.getId();
                    break;
            }
        }

        // Clears the free-text query and restarts at page 1 so results match the new location; the
        // genre id falls back to 0 when no genre is selected.
        filters.setQuery("")
                .setPais(selectedCountryId)
                .setProvincia(selecteStateId)
                .setCiudad(selectedCityId)
                .setGenre((filters.getSelectedGenre() != null ? filters.getSelectedGenre().getId() : 0))
                .setPage(1);

        filters.setSelectedLocation(mSelectedLocation);

        filters.setLocationInitialized(true);

        filters.setSelectedGenre(filters.getSelectedGenre());
        RaddioApplication.saveFilters(filters);
        // Static fields on HomeActivity are changed before returning; their meaning is defined in
        // HomeActivity.
        HomeActivity.SEARCH = 0;
        HomeActivity.SEARCH_RANKING = 1;
        HomeActivity.SEARCH_ALLRADIOS = 1;

        setResult(Activity.RESULT_OK);
        finish();


    }

    private void llenarSpinnerLocations() {

        setupUbicacionsAutocomplete();


    }

    @Override
    protected void onResume() {
        super.onResume();
        setTitle(getString(R.string.screen_title_filters));
        setBackButtonEnabled(true);
    }

    @OnClick(R.id.toolbar_back_button)
    public void onClickOnBack() {
        onBackPressed();
    }

    /**
     * Back never takes the default path and super is not called: it always saves and finishes with
     * RESULT_OK, even if nothing new was picked.
     */
    @Override
    public void onBackPressed() {
        saveFilter();
    }


    private void setupUbicacionsAutocomplete() {

        mLocationLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mLocationRecylcerView.setLayoutManager(mLocationLayoutManager);

        int color = getResources().getColor(R.color.filters_autocomplete_background);
        Drawable backgroundDrawable = new ColorDrawable(color);

        // The presenter gets the list, progress view and container, and handles showing
        // suggestions and loading state itself.
        LocationAutocompletePresenter presenter = new LocationAutocompletePresenter(
                this, mLocationRecylcerView, mLocationProgress, mLocationRecyclerContainer);

        AutocompleteCallback callback = new AutocompleteCallback<Ubicacion>() {
            @Override
            public boolean onPopupItemClicked(Editable editable, Ubicacion item) {


                // Stores the pick, clears the text and hides the popup and keyboard, then goes
                // through onBackPressed so the choice is saved and the screen closes at once.
                mSelectedLocation = item;
                mLocation.setText("");
                mLocationAutocomplete.dismissPopup();
                KeyboardUtils.hideSoftKeyboard(SelectLocationActivity.this, mRootContainer);

                AnalyticsManager.getInstance(SelectLocationActivity.this).trackSelectLocation(item.getRawQuery());

                onBackPressed();
                return true;
            }

            @Override
            public void onPopupVisibilityChanged(boolean shown) {

            }
        };

        // Suggestions appear in the activity's own list rather than a plain dropdown, and the
        // search policy ties searching to clicks on the editor.
        mLocationAutocomplete = Autocomplete.on(mLocation)
                .with(0.0f)
                .with(backgroundDrawable)
                .with(presenter)
                .with(callback)
                .with(AutocompleteEditTextPolicy.SEARCH_ON_EDITOR_CLICK)
                .build();

    }
}
