/*
 * Drives the search screen from the home screen's search row through Robolectric: openSearch
 * clicks the row and takes the started SearchActivity, type fills the query box and fires the
 * keyboard's search action, and the tests then read the ListView's adapter. Expected results come
 * from the seed data, not from the app: expectedIds filters seed radios by a case- and
 * accent-folded name match, sorts them and caps them at 30. shownIds keeps only Radio items, which
 * leaves out the footer row that loadingFooter inspects.
 */
package com.qualetec.raddio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.beldatro.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnetro.AppHost;
import com.jalnetro.RaddioApplication;
import com.jalnetro.Seed;
import com.qualetec.raddio.model.Radio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.Normalizer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Job 6: searching radios by name from the home menu's search row. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchListsMatchingRadiosCountryFirstAndTapOpensOne() {
        SearchActivity search = openSearch();
        type(search, "rock");
        ListView list = search.findViewById(R.id.searchListView);
        // The located country's radios lead the expected order. Results arrive after the search
        // call returns, so the shown count is polled until it matches before the order is
        // compared.
        List<Integer> expected = expectedIds("rock", RaddioApplication.getPaisLocation().getId());
        AppHost.waitFor("results", () -> shownIds(list).size() == expected.size());
        assertEquals(expected, shownIds(list));

        // Position 1 is the second result, checked against expected.get(1), so at least two seed
        // radios must match "rock".
        list.performItemClick(null, 1, 1);
        // getNextStartedActivity takes the intent off the shadow application's queue, so the radio
        // screen is only recorded, not run.
        Intent radio = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(RadioActivity.class.getName(), radio.getComponent().getClassName());
        assertEquals((int) expected.get(1), ((Radio) radio.getSerializableExtra(RadioActivity.ARG_RADIO)).getId());
    }

    @Test
    public void noMatchSaysSoAndOfflineSearchSaysNoConnection() {
        SearchActivity search = openSearch();
        type(search, "zzzz");
        String noData = search.getString(R.string.search_no_data);
        // A search with no match is visible only as a toast, so the wait polls the latest toast
        // text.
        AppHost.waitFor("no-data message", () -> noData.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shownIds(search.findViewById(R.id.searchListView)).isEmpty());

        ConnectivityManager cm = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The toast after this search is asserted with no wait, so it must be shown during the
        // editor action itself.
        shadowOf(cm).setActiveNetworkInfo(null);
        type(search, "rock");
        assertEquals(search.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        // A second of idle time lets any late request fill the list, so the empty list and hidden
        // footer show that nothing was loaded.
        AppHost.idleFor(Duration.ofSeconds(1));
        ListView list = search.findViewById(R.id.searchListView);
        assertTrue(shownIds(list).isEmpty());
        assertEquals(View.GONE, loadingFooter(list).getVisibility());
    }

    /** Home -> search row -> the search screen it starts. */
    private static SearchActivity openSearch() {
        HomeActivity home = AppHost.home();
        home.findViewById(R.id.FLS_search).performClick();
        SearchActivity search = AppHost.startNext(SearchActivity.class);
        return search;
    }

    /** Types the term and presses the keyboard's search key. */
    private static void type(SearchActivity search, String term) {
        EditText query = search.findViewById(R.id.searchQuery);
        query.setText(term);
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The spinner of the list's footer. */
    private static View loadingFooter(ListView list) {
        // The footer is taken as the adapter's last position. A null convertView makes the adapter
        // build that row's view anew, so its visibility reflects the adapter's current state.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.listViewloading);
    }

    private static List<Integer> shownIds(ListView list) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Radio) ids.add(((Radio) item).getId());
        }
        return ids;
    }

    /** The seed's radios whose name holds the term (case and accents aside), the country's first, by score. */
    private static List<Integer> expectedIds(String term, int paisId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : Seed.seed().getAsJsonArray("radios")) {
            // Both the name and the term go through plain, so a name "Éxito Rock" holds the term
            // "exito".
            if (plain(e.getAsJsonObject().get("nombre").getAsString()).contains(plain(term))) found.add(e.getAsJsonObject());
        }
        // The given country comes first (key 0 before 1), then higher score through the negated
        // score, then lower id to break ties. For example, scores 95 and 80 in the country sort 95
        // then 80, ahead of any other country's radio.
        found.sort(Comparator.comparingInt((JsonObject r) -> Seed.countryOf(r) == paisId ? 0 : 1)
                .thenComparingInt(r -> -r.get("score").getAsInt())
                .thenComparingInt(r -> r.get("id").getAsInt()));
        List<Integer> ids = new ArrayList<>();
        // Cut to at most 30 ids. With fewer matches all of them are kept.
        for (JsonObject r : found.subList(0, Math.min(30, found.size()))) ids.add(r.get("id").getAsInt());
        return ids;
    }

    private static String plain(String s) {
        // Lower-cases the text, lets NFD split accented letters into a base letter plus a
        // combining mark, then removes every mark (\p{M}). For example, "Canción" becomes
        // "cancion".
        return Normalizer.normalize(s.toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }
}
