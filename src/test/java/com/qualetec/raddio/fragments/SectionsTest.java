/*
 * Robolectric tests of the home menu's sections: the comments tab of the all-radios screen, and
 * the sponsored, recent and nearby sections. Each test opens a section from the menu and idles the
 * main looper so the fragment swap runs. It then waits for the asynchronous list to fill and
 * compares the row names with expectations computed from the Seed data or the database, before
 * tapping a row and checking that RadioActivity receives that radio. Rows are reached through
 * row(), which scrolls to each position and waits for its view holder. The nearby tests script the
 * location provider and answer the permission request by hand, and the @After method clears the
 * city they leave in the settings.
 */
package com.qualetec.raddio.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldatro.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnetro.AppHost;
import com.jalnetro.RaddioApplication;
import com.jalnetro.Seed;
import com.qualetec.manager.RecentRadiosManager;
import com.qualetec.manager.SettingsManager;
import com.qualetec.network.ApiClient;
import com.qualetec.raddio.activities.HomeActivity;
import com.qualetec.raddio.activities.RadioActivity;
import com.qualetec.raddio.activities.SelectCityActivity;
import com.qualetec.raddio.model.Radio;
import com.qualetec.raddio.model.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Jobs 5, 7, 8, 9: the home menu's comments tab, nearby, sponsored and recent radios. */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

    @Test
    public void commentsTabShowsLatestCommentPerRadioOfTheCountryAndOpensItsRadio() {
        HomeActivity home = AppHost.home();
        home.findViewById(R.id.FLS_all).performClick();
        idle();
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(1).select();
        idle();
        RecyclerView list = home.findViewById(R.id.commentsList);
        AppHost.waitFor("comments", () -> list.getAdapter().getItemCount() > 0);
        // One row per commented radio of the filter's country (by default the located one), with
        // that radio's newest comment (the server keeps the comments other tests post).
        int pais = RaddioApplication.getFilters().getPais() != 0
                ? RaddioApplication.getFilters().getPais() : RaddioApplication.getPaisLocation().getId();
        JsonObject seed = Seed.seed();
        Set<Integer> commented = new HashSet<>();
        // The expected set is every seed radio of that country with at least one comment on the
        // server right now.
        for (JsonObject r : objects(seed.getAsJsonArray("radios"))) {
            int id = r.get("id").getAsInt();
            if (Seed.countryOf(r) == pais && !AppHost.server.commentTexts(id).isEmpty()) commented.add(id);
        }
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // Row names map back to seed ids by name, and idByName takes the first seed radio with
            // that name.
            int id = idByName(seed, rowName(row));
            assertEquals(AppHost.server.commentTexts(id).get(0), ((TextView) row.findViewById(R.id.commentMessage)).getText().toString());
            shown.add(id);
        }
        // The size check catches a radio shown twice, which the set comparison alone would hide.
        assertEquals(commented.size(), shown.size());
        assertEquals(commented, new HashSet<>(shown));
        assertOpens(list, 0, shown.get(0));
    }

    @Test
    public void sponsoredSectionListsSponsoredRadiosByRankingAndOpensOne() {
        HomeActivity home = AppHost.home();
        home.findViewById(R.id.FLS_sponsored).performClick();
        idle();
        // The expected list is the seed radios with sponsored equal to 1, in ranked order.
        List<JsonObject> expected = Seed.ranked(r -> r.get("sponsored").getAsInt() == 1);
        RecyclerView list = home.findViewById(R.id.allRadiosListView);
        AppHost.waitFor("sponsored radios", () -> list.getAdapter().getItemCount() > 0);
        assertEquals(names(expected), names(list));
        // The row at position 1 must open the second expected radio.
        assertOpens(list, 1, expected.get(1).get("id").getAsInt());
    }

    @Test
    public void sponsoredSectionOfflineSaysNoConnection() {
        HomeActivity home = AppHost.home();
        ConnectivityManager cm = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection before the section is opened.
        shadowOf(cm).setActiveNetworkInfo(null);
        home.findViewById(R.id.FLS_sponsored).performClick();
        // The main looper runs for one second of virtual time, so the failed load and its toast
        // have happened before the checks.
        AppHost.idleFor(Duration.ofSeconds(1));
        assertEquals(home.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        assertTrue(names((RecyclerView) home.findViewById(R.id.allRadiosListView)).isEmpty());
    }

    @Test
    public void recentSectionListsPlayedRadiosNewestFirstAndOpensOne() throws Exception {
        HomeActivity home = AppHost.home();
        // Recent radios are kept in the database, so they are deleted first for an empty start.
        for (Radio r : RaddioApplication.getDBController().getRecents()) {
            RaddioApplication.getDBController().deleteRadio(r.getId());
        }
        // The kept copy emptied too: removing from it leaves it empty.
        RecentRadiosManager.getInstance(AppHost.app()).resetRadios(AppHost.app());
        RecentRadiosManager.getInstance(AppHost.app()).removeRadio(3);
        home.findViewById(R.id.FLS_recientes).performClick();
        idle();
        // With no recent radios the empty view shows; going back returns to the menu before new
        // plays are saved.
        assertEquals(View.VISIBLE, home.findViewById(R.id.empty_list).getVisibility());
        home.onBackPressed();
        idle();

        // Played as the playback service saves them: 3, then 11, then 3 again (the time has
        // whole seconds).
        Radio three = radio(3);
        Radio eleven = radio(11);
        RaddioApplication.getDBController().saveRadio(three);
        // Each pause is over a second, so the saves get distinct whole-second times t, t+1 and
        // t+2; radio 3's newest save (t+2) then comes after radio 11's (t+1), putting 3 first.
        Thread.sleep(1100);
        RaddioApplication.getDBController().saveRadio(eleven);
        Thread.sleep(1100);
        RaddioApplication.getDBController().saveRadio(three);

        home.findViewById(R.id.FLS_recientes).performClick();
        idle();
        RecyclerView list = home.findViewById(R.id.allRadiosListView);
        assertEquals(View.GONE, home.findViewById(R.id.empty_list).getVisibility());
        // Radio 3 appears once despite its two saves, so saving it again refreshed its entry
        // instead of adding a second one.
        assertEquals(Arrays.asList(three.getNombre(), eleven.getNombre()), names(list));
        assertOpens(list, 1, 11);
    }

    @Test
    public void recentSectionComesBackAtItsFirstPageAfterASecondOne() throws Exception {
        // The activity is built under its own controller so the test can pause and resume it
        // later.
        AppHost.launch();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(AppHost.app()).getNextStartedActivity()).setup();
        HomeActivity home = controller.get();
        for (Radio r : RaddioApplication.getDBController().getRecents()) {
            RaddioApplication.getDBController().deleteRadio(r.getId());
        }
        // 35 recent radios are saved, more than the first page holds.
        for (int id = 1; id <= 35; id++) RaddioApplication.getDBController().saveRadio(radio(id));
        home.findViewById(R.id.FLS_recientes).performClick();
        idle();
        RecyclerView list = home.findViewById(R.id.allRadiosListView);
        // The first load shows 31 rows, and scrolling to position 30 loads the rest, 35 in all.
        AppHost.waitFor("first page", () -> list.getAdapter().getItemCount() == 31);
        list.scrollToPosition(30);
        AppHost.waitFor("second page", () -> list.getAdapter().getItemCount() == 35);

        // Back from a radio opened from the list: the first page again, then the second, once each.
        controller.pause().resume();
        AppHost.idleFor(Duration.ofMillis(500));
        // After the resume the list is back at its first page, with 31 rows.
        assertEquals(31, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        AppHost.idleFor(Duration.ofMillis(100));
        list.scrollToPosition(30);
        AppHost.waitFor("second page", () -> list.getAdapter().getItemCount() == 35);
        // 35 distinct names mean the reloaded second page added no row twice.
        assertEquals(35, new HashSet<>(names(list)).size());
    }

    @Test
    public void nearbyAsksForTheLocationAndListsTheNearestCitysRadiosFirst() {
        HomeActivity home = AppHost.home();
        JsonObject seed = Seed.seed();
        JsonObject rosario = byId(seed, "cities", 106);
        LocationManager lm = (LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled with a recent, accurate last known fix at the coordinates of seed city
        // 106, so the section can locate the device in that city.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(rosario.get("lat").getAsDouble());
        here.setLongitude(rosario.get("lng").getAsDouble());
        here.setAccuracy(20f);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        home.findViewById(R.id.FLS_locales).performClick();
        idle();
        // Permission is granted only after the section has asked for it, as a user answering the
        // prompt would.
        answerLocationPermission(home, true);

        List<JsonObject> expected = Seed.ranked(r -> r.get("cityId").getAsInt() == 106);
        RecyclerView list = home.findViewById(R.id.allRadiosListView);
        // The list holds the city's radios and then more, so only its first expected.size() rows
        // are compared.
        AppHost.waitFor("nearby radios", () -> list.getAdapter().getItemCount() > expected.size());
        assertEquals(names(expected), names(list, expected.size()));
        assertOpens(list, 0, expected.get(0).get("id").getAsInt());
    }

    @Test
    public void locationRefusedShowsNothingUntilACityIsPicked() {
        HomeActivity home = AppHost.home();
        home.findViewById(R.id.FLS_locales).performClick();
        idle();
        answerLocationPermission(home, false);
        assertEquals(View.VISIBLE, home.findViewById(R.id.empty_list).getVisibility());

        // The location row opens the city picker; the pick comes back to Home as result 106.
        home.findViewById(R.id.allradios_select_location).performClick();
        Intent pick = shadowOf(AppHost.app()).peekNextStartedActivity();
        SelectCityActivity select = AppHost.startNext(SelectCityActivity.class);
        EditText field = select.findViewById(R.id.filter_location);
        field.setText("mendoza");
        // The IME search action starts the city search for the typed text.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView cities = select.findViewById(R.id.filters_location_recycler);
        AppHost.waitFor("cities", () -> cities.getChildCount() > 0);
        JsonObject mendoza = byId(Seed.seed(), "cities", 108);
        // The first result is taken; picking it finishes the picker with its result set.
        cities.getChildAt(0).performClick();
        assertTrue(select.isFinishing());
        // receiveResult hands the picker's result code and intent to home, as onActivityResult
        // would.
        shadowOf(home).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        List<JsonObject> expected = Seed.ranked(r -> r.get("cityId").getAsInt() == 108);
        RecyclerView list = home.findViewById(R.id.allRadiosListView);
        AppHost.waitFor("city radios", () -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() > 0);
        assertEquals(names(expected), names(list));
        // The location row now shows the picked city's name at its start.
        assertTrue(((TextView) home.findViewById(R.id.allradios_select_location)).getText().toString()
                .startsWith(mendoza.get("nombre").getAsString()));
    }

    /** The city picked for the nearby section stays in the settings singleton: drop it. */
    @After
    public void forgetNearbyCity() {
        Settings settings = SettingsManager.getInstance(AppHost.app()).getSettings();
        // The settings may never have been stored, in which case there is nothing to clear.
        if (settings != null) {
            settings.setCityForNearbySection(null);
            SettingsManager.getInstance(AppHost.app()).setSettings(settings);
        }
    }

    /** Answers the location permission request that the nearby screen made, as the user would. */
    private static void answerLocationPermission(HomeActivity home, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // The section must have asked for exactly one permission, fine location.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(request.requestedPermissions));
        // When allowed, the permission is granted in the shadow application before the callback,
        // so later permission checks see it granted; a refusal grants nothing.
        if (allow) shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Robolectric shows no permission dialog, so the activity's callback is called directly
        // with the chosen result.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        idle();
    }

    /** Taps the row at the position and checks that the radio screen opens with that radio. */
    private static void assertOpens(RecyclerView list, int position, int radioId) {
        // The tap goes to the row's radio_container view, which carries the click that opens the
        // radio.
        row(list, position).findViewById(R.id.radio_container).performClick();
        Intent radio = nextActivity();
        assertEquals(RadioActivity.class.getName(), radio.getComponent().getClassName());
        assertEquals(radioId, ((Radio) radio.getSerializableExtra(RadioActivity.ARG_RADIO)).getId());
    }

    private static View row(RecyclerView list, int position) {
        // The scroll takes effect on a later layout pass, and the view holder is null until then,
        // hence the wait.
        list.scrollToPosition(position);
        AppHost.waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> names(RecyclerView list) {
        return names(list, list.getAdapter().getItemCount());
    }

    /** Names of the radios in the list's first rows ("name - dial"), scrolling through them. */
    private static List<String> names(RecyclerView list, int rows) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            View row = row(list, i);
            // Rows without a name view add nothing, so the result can be shorter than the number
            // of rows.
            if (row.findViewById(R.id.simplelistRadioName) != null) out.add(rowName(row));
        }
        return out;
    }

    /** The radio name of a row that shows "name - dial". */
    private static String rowName(View row) {
        String text = ((TextView) row.findViewById(R.id.simplelistRadioName)).getText().toString();
        // lastIndexOf keeps a " - " that is part of the name: "A - B - 88.8" gives "A - B".
        return text.substring(0, text.lastIndexOf(" - "));
    }

    private static int idByName(JsonObject seed, String name) {
        for (JsonObject r : objects(seed.getAsJsonArray("radios"))) {
            if (r.get("nombre").getAsString().equals(name)) return r.get("id").getAsInt();
        }
        throw new AssertionError("no radio " + name);
    }

    private static List<String> names(List<JsonObject> radios) {
        List<String> out = new ArrayList<>();
        for (JsonObject r : radios) out.add(r.get("nombre").getAsString());
        return out;
    }

    /** A radio as the server gives it to the app. */
    private static Radio radio(int id) throws IOException {
        // The detail request runs synchronously with the app's locale, giving the radio as the app
        // itself would receive it.
        return ApiClient.getServiceClient(AppHost.app()).getRadioDetail(id, RaddioApplication.getLocale()).execute().body();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity the app starts next and takes it. */
    private static Intent nextActivity() {
        AppHost.waitFor("next activity", () -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue, so a later wait only sees
        // activities started after it.
        return shadowOf(AppHost.app()).getNextStartedActivity();
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject byId(JsonObject seed, String table, int id) {
        for (JsonObject o : objects(seed.getAsJsonArray(table))) {
            if (o.get("id").getAsInt() == id) return o;
        }
        throw new AssertionError(table + " " + id);
    }
}
