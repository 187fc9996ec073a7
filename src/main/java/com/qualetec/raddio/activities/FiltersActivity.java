/*
 * Lets the user pick a radio genre for the search filter and writes the choice back into the
 * application-wide Filter on leaving. On creation the genre list is requested from the API and the
 * current filter's genre is shown. Once genres arrive, an "all genres" entry with id 0 is put
 * first and an autocomplete popup is attached to the genre field. Picking an item or tapping clear
 * updates mSelectedGenre and the clear button's visibility. Back, from the toolbar or the system,
 * calls saveFilter, which merges the genre with the already selected location, saves the Filter,
 * sets RESULT_OK and finishes.
 */
package com.qualetec.raddio.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beldatro.R;
import com.jalnetro.RaddioApplication;
import com.qualetec.manager.AnalyticsManager;
import com.qualetec.network.ApiClient;
import com.qualetec.raddio.adapter.GenresAutocompletePresenter;
import com.qualetec.raddio.model.Filter;
import com.qualetec.raddio.model.Genero;
import com.qualetec.raddio.model.Ubicacion;
import com.qualetec.utils.Connectivity;
import com.qualetec.utils.KeyboardUtils;
import com.qualetec.utils.Utils;
import com.qualetec.utils.autocomplete.Autocomplete;
import com.qualetec.utils.autocomplete.AutocompleteCallback;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FiltersActivity extends BaseActivity {

    @BindView(R.id.filter_genre)
    EditText mGenre;

    @BindView(R.id.root_container)
    View mRootContainer;

    @BindView(R.id.filters_genre_recycler)
    RecyclerView mGenreRecylcerView;

    @BindView(R.id.genres_progress)
    View mGenresProgress;

    @BindView(R.id.filter_selected_genre)
    TextView mSelectedGenreTxt;

    @BindView(R.id.filter_clear_genre)
    View mClearGenre;

    @BindView(R.id.filters_genre_container)
    View mGenreContainer;

    /**
     * Null until a genre request succeeds. It then holds the response list itself, which
     * updateGenres extends with the id-0 entry.
     */
    private List<Genero> mGenres;
    private Autocomplete<Genero> mGenreAutocomplete;

    /**
     * Null and an item with id 0 both mean no genre restriction; saveFilter turns null into genre
     * id 0.
     */
    private Genero mSelectedGenre;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_filters;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackScreenName(getString(R.string.analytics_screen_name_filters));

        llenarSpinnerGeneros();

        // Keeps the initial focus off the genre field, whose focus listener opens the popup once
        // the autocomplete is set up.
        mToolbarTitle.requestFocus();

        loadCurrentFilter();

        // While no genres are loaded, tapping the field retries the request; otherwise it clears
        // the typed text and opens the popup for an empty query.
        mGenre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGenres == null || mGenres.isEmpty()) {
                    llenarSpinnerGeneros();
                } else {
                    mGenre.setText("");
                    if (mGenreAutocomplete != null) {
                        mGenreAutocomplete.showPopup("");
                    }
                }
            }
        });

        mRootContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                // The listener removes itself first so the width is computed once, after the first
                // layout has given the views real sizes. For example, a 600 px container, a 48 px
                // progress view and a 16 px small margin give the selected-genre text a 536 px
                // maximum.
                mRootContainer.removeOnLayoutChangeListener(this);
                mSelectedGenreTxt.setMaxWidth(mGenreContainer.getWidth() - mGenresProgress.getWidth() - getResources().getDimensionPixelSize(R.dimen.margin_small));
            }
        });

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
        // Without a stored Filter nothing on screen is changed.
        Filter filters = RaddioApplication.getFilters();
        if (filters != null) {
            mSelectedGenre = filters.getSelectedGenre();
            if (mSelectedGenre != null)
                mSelectedGenreTxt.setText(mSelectedGenre.getNombre());

            checkClearOptionsVisibility();

        }
    }

    private void saveFilter() {
        Filter filters = RaddioApplication.getFilters();
        Ubicacion ubicacion = filters.getSelectedLocation();

        // Four slots in fixed order: the genre name, then the location's raw query placed in the
        // country, province or city slot by its type, with empty strings in the other slots. A
        // province location with genre Rock gives {"Rock", "", its raw query, ""}.
        filters.setRawQuery(new String[]{
            mSelectedGenre != null ? mSelectedGenre.getNombre() : "",
            ubicacion != null && ubicacion.getTipo() == Ubicacion.Tipo.PAIS ? ubicacion.getRawQuery() : "",
            ubicacion != null && ubicacion.getTipo() == Ubicacion.Tipo.PROVINCIA ? ubicacion.getRawQuery() : "",
            ubicacion != null && ubicacion.getTipo() == Ubicacion.Tipo.CIUDAD ? ubicacion.getRawQuery() : ""
        });

        // Ids for levels the location doesn't set stay 0. A city supplies all three levels, taking
        // its country id through its state, and a province supplies two.
        int pais = 0, provincia = 0, ciudad = 0;

        if (ubicacion != null) {
            switch (ubicacion.getTipo()) {
                case PAIS:
                    pais = ubicacion.getId();
                    break;
                case PROVINCIA:
                    pais = ubicacion.getCountryId();
                    provincia = ubicacion.getId();
                    break;
                case CIUDAD:
                    pais = ubicacion.getState().getCountryId();
                    provincia = ubicacion.getStateId();
                    ciudad = ubicacion.getId();
                    break;
            }
        }

        // Any text query is cleared and paging restarts at page 1.
        filters
                .setQuery("")
                .setPais(pais)
                .setProvincia(provincia)
                .setCiudad(ciudad)
                .setGenre((mSelectedGenre != null) ? mSelectedGenre.getId() : 0)
                .setPage(1);

        // The full objects are kept as well, so loadCurrentFilter can show the genre name when the
        // screen opens again.
        filters.setSelectedLocation(ubicacion);
        filters.setSelectedGenre(mSelectedGenre);

        RaddioApplication.saveFilters(filters);
        // HomeActivity's static search fields are reset before this screen returns RESULT_OK and
        // closes.
        HomeActivity.SEARCH = 0;
        HomeActivity.SEARCH_RANKING = 1;
        HomeActivity.SEARCH_ALLRADIOS = 1;
        setResult(RESULT_OK);
        finish();
    }

    private void llenarSpinnerGeneros() {
        // With no connection a toast is shown and the progress view is left as it was.
        if (!Connectivity.isConnected(this)) {
            Utils.Toast(RaddioApplication.getInstance(), R.string.no_connection);
        } else {

            mGenresProgress.setVisibility(View.VISIBLE);
            ApiClient.getServiceClient(this)
                    .getGenres(RaddioApplication.getLocale())
                    .enqueue(new Callback<List<Genero>>() {
                        @Override
                        public void onResponse(Call<List<Genero>> call, Response<List<Genero>> response) {

                            // Both callbacks skip all UI work once the activity is finishing,
                            // because the response can arrive after the user has left.
                            if (!isFinishing()) {
                                // A successful response with no body is handled like an error.
                                if (response.isSuccessful() && response.body() != null) {
                                    mGenresProgress.setVisibility(View.INVISIBLE);
                                    mGenres = response.body();
                                    updateGenres(mGenres);
                                } else {
                                    mGenresProgress.setVisibility(View.INVISIBLE);
                                    Toast.makeText(FiltersActivity.this, getString(R.string.error_load_genres), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<List<Genero>> call, Throwable t) {
                            if (!isFinishing()) {
                                mGenresProgress.setVisibility(View.INVISIBLE);
                                Toast.makeText(FiltersActivity.this, getString(R.string.error_load_genres), Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
        }
    }

    /**
     * Changes the given list in place by inserting the id-0 entry labelled all_generos at index 0,
     * so it is listed first in the popup, then hands the list to the autocomplete.
     */
    public void updateGenres(List<Genero> mGeneros) {
        String allGenres = getResources().getString(R.string.all_generos);
        mGeneros.add(0, new Genero(0, allGenres));
        setupGenresAutocomplete(mGeneros);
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
     * Every back path saves. saveFilter already sets RESULT_OK and calls finish before the default
     * back handling runs.
     */
    @Override
    public void onBackPressed() {
        saveFilter();
        super.onBackPressed();
    }

    private void setupGenresAutocomplete(List<Genero> mGeneros) {

        // The popup content is a vertical RecyclerView that GenresAutocompletePresenter fills from
        // the given list.
        mGenreRecylcerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        final ColorDrawable dropDownBackground = new ColorDrawable(getResources().getColor(R.color.filters_autocomplete_background));

        GenresAutocompletePresenter presenter = new GenresAutocompletePresenter(this, mGenreRecylcerView, mGeneros);
        AutocompleteCallback<Genero> callback = new AutocompleteCallback<Genero>() {
            @Override
            public boolean onPopupItemClicked(Editable editable, Genero item) {
                // A pick stores the item, shows its name, clears the query, moves focus to the
                // toolbar title, and closes the popup and keyboard. Returning true reports the
                // click as handled.
                mSelectedGenre = item;
                mSelectedGenreTxt.setText(item.getNombre());
                mGenre.setText("");
                mToolbarTitle.requestFocus();
                mGenreAutocomplete.dismissPopup();
                KeyboardUtils.hideSoftKeyboard(FiltersActivity.this, mRootContainer);
                checkClearOptionsVisibility();
                AnalyticsManager.getInstance(FiltersActivity.this).trackSelectGenre(item.getNombre());
                return true;
            }

            @Override
            public void onPopupVisibilityChanged(boolean shown) {

            }
        };

        mGenreAutocomplete = Autocomplete.on(mGenre)
                .with(0.0F)
                .with(dropDownBackground)
                .with(presenter)
                .with(callback)
                .build();


        // Replaces the click-time setup for focus. Losing focus closes the popup, and gaining it
        // opens the popup for an empty query.
        mGenre.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    mGenreAutocomplete.dismissPopup();
                } else {
                    mGenreAutocomplete.showPopup("");
                }
            }
        });
    }

    @OnClick(R.id.filter_clear_genre)
    public void clearGenre() {
        // A null selection stands for all genres, and the label shows all_mal.
        mSelectedGenre = null;
        mSelectedGenreTxt.setText(R.string.all_mal);
        checkClearOptionsVisibility();
    }

    private void checkClearOptionsVisibility() {
        // The clear button is visible only for a real genre; the id-0 entry hides it just as no
        // selection does. INVISIBLE keeps its space in the layout.
        if (mSelectedGenre != null && mSelectedGenre.getId() != 0) {
            mClearGenre.setVisibility(View.VISIBLE);
        } else {
            mClearGenre.setVisibility(View.INVISIBLE);
        }
    }
}
