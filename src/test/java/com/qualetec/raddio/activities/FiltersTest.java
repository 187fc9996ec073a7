/*
 * Exercises the location picker and the genre screen reached from the all-radios list, end to end
 * against the test server. Each test opens Home, moves to the next screen through AppHost, types
 * or taps, and then checks two things: the Filter saved in RaddioApplication, and the rows Home
 * shows once the screen's OK result is handed back with receiveResult. Expected rows are worked
 * out by Seed from the same seed file and ranked by score, so a change to the seed moves both
 * sides together. Connectivity is switched through the shadow ConnectivityManager, and the server
 * can be taken down for one block.
 */
package com.qualetec.raddio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldatro.R;
import com.jalnetro.AppHost;
import com.jalnetro.RaddioApplication;
import com.jalnetro.Seed;
import com.qualetec.raddio.model.Filter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * Jobs 3 and 4: choosing a location (SelectLocationActivity) and a genre (FiltersActivity) from the
 * all-radios screen; the saved filter then reloads the list.
 */
@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

    /**
     * Set by openAllRadios, or directly in the search test, and read by the later steps and result
     * deliveries.
     */
    private HomeActivity home;
    /**
     * The all-radios RecyclerView, whose shown rows are compared with the rows Seed works out.
     */
    private RecyclerView list;

    /**
     * Runs on both sides of each test, so no choice leaks into the next one whatever order JUnit
     * uses.
     */
    @Before
    @After
    public void freshFilter() {
        // As on a first run: Home then applies the fallback country. The settings outlive a test.
        RaddioApplication.saveFilters(new Filter());
    }

    @Test
    public void pickedCountryIsSavedAndTheListShowsItsRanking() {
        openAllRadios();
        // The location label on the all-radios screen opens the picker, and later shows the picked
        // name.
        AppHost.click(home.findViewById(R.id.allradios_select_location));
        SelectLocationActivity picker = AppHost.startNext(SelectLocationActivity.class);
        search(picker, "Mexico");
        RecyclerView results = picker.findViewById(R.id.filters_location_recycler);
        // A country, a province and a city match; the country is picked.
        AppHost.waitFor("locations", () -> row(results, "Ciudad de México, México") != null);
        // Clicks the country row, not the city row that also contains the name.
        AppHost.click(row(results, "México"));

        // Picking a row ends the picker at once with OK; no confirm step follows.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Filter filter = RaddioApplication.getFilters();
        // 13 is México's id in the seed. A country pick clears the province and makes the country
        // the selected location.
        assertEquals(13, filter.getPais());
        assertEquals(0, filter.getProvincia());
        assertEquals(13, filter.getSelectedLocation().getId());

        // The picker's result is handed back to Home by hand, which triggers the reload checked
        // next.
        shadowOf(home).receiveResult(picker.getIntent(), Activity.RESULT_OK, null);
        // A whole country gives numbered rows. With scores 90, 70 and 70 on ids 4, 2 and 9, the
        // order is 4, 2, 9, and the lines start "#1 ", "#2 ", "#3 ", with "ONLINE" where a radio
        // has no dial.
        List<String> expected = Seed.rows(Seed.ranked(r -> Seed.countryOf(r) == 13), true);
        // The wait is on the first row, because until the reload lands the list still shows the
        // earlier ranking.
        AppHost.waitFor("México's radios", () -> !AppHost.shownRows(list).isEmpty() && AppHost.shownRows(list).get(0).equals(expected.get(0)));
        // Only as many rows as are shown are compared, since the screen may hold fewer than the
        // full ranking.
        assertEquals(expected.subList(0, AppHost.shownRows(list).size()), AppHost.shownRows(list));
        assertEquals("México", ((TextView) home.findViewById(R.id.allradios_select_location)).getText().toString());
    }

    @Test
    public void searchByCountryOpensThePickerAndListsThePickedCountry() {
        // An OK from the search screen (request 99) opens all radios at the location picker.
        home = AppHost.home();
        AppHost.click(home.findViewById(R.id.FLS_search));
        shadowOf(home).receiveResult(shadowOf(AppHost.app()).getNextStartedActivity(), Activity.RESULT_OK, null);
        // A short idle lets Home switch to the all-radios screen and start the picker.
        AppHost.idleFor(Duration.ofMillis(100));
        SelectLocationActivity picker = AppHost.startNext(SelectLocationActivity.class);
        search(picker, "Mexico");
        RecyclerView results = picker.findViewById(R.id.filters_location_recycler);
        AppHost.waitFor("locations", () -> row(results, "México") != null);
        AppHost.click(row(results, "México"));

        shadowOf(home).receiveResult(picker.getIntent(), Activity.RESULT_OK, null);
        // The list is looked up only now, because the all-radios screen did not exist before the
        // result.
        list = home.findViewById(R.id.allRadiosListView);
        List<String> expected = Seed.rows(Seed.ranked(r -> Seed.countryOf(r) == 13), true);
        AppHost.waitFor("México's radios", () -> !AppHost.shownRows(list).isEmpty() && AppHost.shownRows(list).get(0).equals(expected.get(0)));
        assertEquals("México", ((TextView) home.findViewById(R.id.allradios_select_location)).getText().toString());
    }

    @Test
    public void pickedCityFillsItsProvinceAndCountry() {
        openAllRadios();
        AppHost.click(home.findViewById(R.id.allradios_select_location));
        SelectLocationActivity picker = AppHost.startNext(SelectLocationActivity.class);
        // Lower case still finds the city, so the match ignores case here.
        search(picker, "rosario");
        RecyclerView results = picker.findViewById(R.id.filters_location_recycler);
        AppHost.waitFor("locations", () -> row(results, "Rosario, Santa Fe, Argentina") != null);
        AppHost.click(row(results, "Rosario, Santa Fe, Argentina"));

        Filter filter = RaddioApplication.getFilters();
        // A city pick fills the whole chain: country 5, province 3 and city 106, the seed's ids
        // for Rosario.
        assertEquals(5, filter.getPais());
        assertEquals(3, filter.getProvincia());
        assertEquals(106, filter.getCiudad());

        // Not a whole country: no rank numbers.
        shadowOf(home).receiveResult(picker.getIntent(), Activity.RESULT_OK, null);
        List<String> expected = Seed.rows(Seed.ranked(r -> r.get("cityId").getAsInt() == 106), false);
        AppHost.waitFor("Rosario's radios", () -> !AppHost.shownRows(list).isEmpty() && AppHost.shownRows(list).get(0).equals(expected.get(0)));
        assertEquals(expected.subList(0, AppHost.shownRows(list).size()), AppHost.shownRows(list));
    }

    @Test
    public void locationSearchSaysWhenNothingMatchesWhenOfflineAndWhenTheServerFails() {
        openAllRadios();
        AppHost.click(home.findViewById(R.id.allradios_select_location));
        SelectLocationActivity picker = AppHost.startNext(SelectLocationActivity.class);
        RecyclerView results = picker.findViewById(R.id.filters_location_recycler);
        // A text no seed location contains yields the no-data row instead of results.
        search(picker, "zzz");
        String none = picker.getString(R.string.no_data_found);
        AppHost.waitFor("no results row", () -> row(results, none) != null);

        // The active network is dropped, and the earlier one is kept so it can be restored later.
        NetworkInfo connected = network(null);
        search(picker, "rosario");
        // The idle gives a search time to run, so the missing Rosario row below is not just a
        // matter of timing.
        AppHost.idleFor(Duration.ofMillis(500));
        assertEquals(picker.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        assertNull(row(results, "Rosario, Santa Fe, Argentina"));

        // Online, but the server does not answer: the search ends and says so.
        network(connected);
        AppHost.withServerDown(() -> {
            search(picker, "rosario");
            View progress = picker.findViewById(R.id.location_progress);
            // The progress view being hidden marks the end of the search, after which the network
            // error toast is expected.
            AppHost.waitFor("search ended", () -> progress.getVisibility() != View.VISIBLE);
            assertEquals(picker.getString(R.string.error_network_connection), ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void chosenGenreIsSavedAndClearedAndTheListFollows() {
        openAllRadios();
        FiltersActivity filters = openGenres();
        EditText field = filters.findViewById(R.id.filter_genre);
        field.requestFocus();
        // Part of a name is enough: "tang" must bring up the Tango row.
        field.setText("tang");
        RecyclerView genres = filters.findViewById(R.id.filters_genre_recycler);
        AppHost.waitFor("genre row", () -> row(genres, "Tango") != null);
        AppHost.click(row(genres, "Tango"));
        // The chosen genre is shown, and it can now be cleared.
        assertEquals("Tango", ((TextView) filters.findViewById(R.id.filter_selected_genre)).getText().toString());
        assertEquals(View.VISIBLE, filters.findViewById(R.id.filter_clear_genre).getVisibility());
        // Going back, with no separate confirm, saves the choice and ends the screen with OK.
        AppHost.click(filters.findViewById(R.id.toolbar_back_button));

        assertEquals(Activity.RESULT_OK, shadowOf(filters).getResultCode());
        assertEquals(5, RaddioApplication.getFilters().getGenero());
        // Genre 5 is Tango in the seed. The country stays 5, the one Home applied after the fresh
        // filter.
        assertEquals(5, RaddioApplication.getFilters().getPais());
        shadowOf(home).receiveResult(filters.getIntent(), Activity.RESULT_OK, null);
        // A genre filter turns the numbers off but keeps the country: only seed radios of country
        // 5 that list genre 5.
        List<String> tango = Seed.rows(Seed.ranked(r -> Seed.countryOf(r) == 5 && Seed.hasGenre(r, 5)), false);
        AppHost.waitFor("tango radios", () -> !AppHost.shownRows(list).isEmpty() && AppHost.shownRows(list).get(0).equals(tango.get(0)));
        // All matching radios end up in the adapter, not only the first rows on screen.
        assertEquals(tango.size(), list.getAdapter().getItemCount());

        // Cleared: every genre again, the country's ranking with its numbers.
        filters = openGenres();
        // Clearing resets the label to the all-genres text and the saved genre to 0.
        AppHost.click(filters.findViewById(R.id.filter_clear_genre));
        assertEquals(filters.getString(R.string.all_mal), ((TextView) filters.findViewById(R.id.filter_selected_genre)).getText().toString());
        AppHost.click(filters.findViewById(R.id.toolbar_back_button));
        assertEquals(0, RaddioApplication.getFilters().getGenero());
        shadowOf(home).receiveResult(filters.getIntent(), Activity.RESULT_OK, null);
        // With the genre gone, numbered rows come back, so the first row must read "#1 " and name
        // the top-scoring radio of country 5.
        String first = Seed.rows(Seed.ranked(r -> Seed.countryOf(r) == 5), true).get(0);
        AppHost.waitFor("all genres", () -> !AppHost.shownRows(list).isEmpty() && AppHost.shownRows(list).get(0).equals(first));
    }

    @Test
    public void genresOfflineSayNoConnectionAndATapRetries() {
        openAllRadios();
        NetworkInfo connected = network(null);
        AppHost.click(home.findViewById(R.id.allradiosAvanzadaBtt));
        FiltersActivity filters = AppHost.startNext(FiltersActivity.class);
        // Opening the genre screen offline shows the no-connection toast and leaves the list
        // without an adapter.
        assertEquals(filters.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        RecyclerView genres = filters.findViewById(R.id.filters_genre_recycler);
        assertNull(genres.getAdapter());

        network(connected);
        // Once the network is back, a tap on the genre field loads the genres again.
        AppHost.click(filters.findViewById(R.id.filter_genre));
        AppHost.waitFor("genres", () -> genres.getAdapter() != null);
    }

    /** Launches the app, clicks "all radios" and waits for the first page. */
    private void openAllRadios() {
        // Home is stored in the field for the other helpers and the later result deliveries.
        home = AppHost.home();
        AppHost.click(home.findViewById(R.id.FLS_all));
        // The all-radios screen is not there at once, so its list is looked up only after this
        // wait.
        AppHost.waitFor("all radios screen", () -> home.findViewById(R.id.allRadiosListView) != null);
        list = home.findViewById(R.id.allRadiosListView);
        AppHost.waitFor("first page", () -> !AppHost.shownRows(list).isEmpty());
    }

    /** Opens the genre screen from the all-radios screen and waits for the genres. */
    private FiltersActivity openGenres() {
        AppHost.click(home.findViewById(R.id.allradiosAvanzadaBtt));
        FiltersActivity filters = AppHost.startNext(FiltersActivity.class);
        RecyclerView genres = filters.findViewById(R.id.filters_genre_recycler);
        AppHost.waitFor("genres", () -> genres.getAdapter() != null);
        return filters;
    }

    /** Types the text and presses the keyboard's search key. */
    private static void search(SelectLocationActivity picker, String text) {
        EditText field = picker.findViewById(R.id.filter_location);
        field.setText(text);
        // The search key is what starts the lookup; setting the text alone is not relied on.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Sets the active network (null: none) and returns the one before. */
    private static NetworkInfo network(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = cm.getActiveNetworkInfo();
        // The shadow sets what getActiveNetworkInfo returns, so the app sees no network when given
        // null.
        shadowOf(cm).setActiveNetworkInfo(info);
        return before;
    }

    /** The laid-out row of an autocomplete list whose text is the given one, or null. */
    private static View row(RecyclerView results, String text) {
        // Only laid-out children are searched, so a match that is off screen counts as absent.
        for (int i = 0; i < results.getChildCount(); i++) {
            View child = results.getChildAt(i);
            TextView name = child.findViewById(R.id.item_autocomplete_name);
            // Hidden rows are skipped, and the text must match whole, so "México" does not match
            // "Ciudad de México, México".
            if (name != null && child.getVisibility() == View.VISIBLE && text.contentEquals(name.getText())) return child;
        }
        return null;
    }
}
