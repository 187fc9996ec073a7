/*
 * Robolectric tests drive RadioActivity through AppHost, which opens screens, switches pager tabs
 * by index, waits on named conditions and exposes a stub server whose stored visits, favourites
 * and comments serve as the expected values. Each test opens its own screen and checks what a tab,
 * menu item or playback step leads to. The helpers read the seed JSON to pick radios and users,
 * and read the server's visit log to count tracked visits. Profile, followers, comments and
 * sponsored lists arrive after the tab is shown, so those checks go through AppHost.waitFor rather
 * than asserting at once.
 */
package com.qualetec.raddio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldatro.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnetro.AppHost;
import com.jalnetro.RaddioApplication;
import com.jalnetro.Seed;
import com.qualetec.raddio.fragments.CommentsFragment;
import com.qualetec.raddio.fragments.PerfilFragment;
import com.qualetec.raddio.fragments.PlayerFragment;
import com.qualetec.raddio.fragments.ReportRadioFragment;
import com.qualetec.raddio.fragments.SeguidoresFragment;
import com.qualetec.raddio.fragments.SponsoredFragment;
import com.qualetec.raddio.fragments.WebViewFragment;
import com.qualetec.raddio.model.Radio;
import com.qualetec.services.player.AudioPlaybackService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 12: the radio screen (RadioActivity): its tabs, its menu and the visit it tracks. */
@RunWith(RobolectricTestRunner.class)
public class RadioScreenTest {

    @Test
    public void sponsoredRowOpensRadioScreenWithEveryTab() {
        // The radio is read back from the intent that started the screen rather than fetched by
        // id, so the test follows whichever radio the sponsored list shows first.
        RadioActivity screen = openFromSponsoredSection();
        Radio radio = (Radio) screen.getIntent().getSerializableExtra(RadioActivity.ARG_RADIO);
        assertEquals(radio.getNombre(), ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        // Titles are read in pager order, and every later tab call depends on that order, since it
        // addresses tabs by index 0 to 7.
        assertEquals(Arrays.asList("Reproductor", "Facebook", "Twitter", "Perfil", "Comentarios", "Favoritos",
                "Patrocinadas", "Opciones"), AppHost.texts(screen.findViewById(R.id.indicator)));

        // Player
        View player = AppHost.tab(screen, 0, PlayerFragment.class).getView();
        // The player tab must show the dial of the radio carried in the intent, not of some other
        // radio.
        assertEquals(radio.getDial(), ((TextView) player.findViewById(R.id.radio_dial)).getText().toString());
        // Facebook and Twitter pages of this radio (the seed keeps handles, not URLs).
        assertEquals("https://www.facebook.com/" + radio.getFb(), lastUrl(AppHost.tab(screen, 1, WebViewFragment.class)));
        assertEquals("https://www.twitter.com/" + radio.getTw(), lastUrl(AppHost.tab(screen, 2, WebViewFragment.class)));
        // Profile, fetched again from the server
        View perfil = AppHost.tab(screen, 3, PerfilFragment.class).getView();
        // The profile content only turns VISIBLE once the server's answer is shown, so checking
        // its text earlier could see an empty layout.
        AppHost.waitFor("profile", () -> perfil.findViewById(R.id.perfilContent).getVisibility() == View.VISIBLE);
        // Joining every text of the tab with "|" lets one contains check find the description in
        // whichever view holds it.
        assertTrue(String.join("|", AppHost.texts(perfil)).contains(radio.getDescription()));
        // Only the fragment type of the comments tab is checked here; its content is checked in
        // the test that follows.
        AppHost.tab(screen, 4, CommentsFragment.class);
        // Followers: the users whose favourites hold this radio
        View followers = AppHost.tab(screen, 5, SeguidoresFragment.class).getView();
        // Expected followers come from the server's favourites, so a follower added by an earlier
        // step still counts.
        List<String> expected = followerNames(radio.getId());
        // containsAll of an empty list is always true, so without this guard the wait below would
        // pass without any follower shown.
        assertFalse(expected.isEmpty());
        AppHost.waitFor("followers", () -> AppHost.texts(followers).containsAll(expected));
        // Sponsored radios, as a tab
        View sponsored = AppHost.tab(screen, 6, SponsoredFragment.class).getView();
        // At least one bound row shows the tab loaded the sponsored radios on its own, apart from
        // the home screen's list.
        AppHost.waitFor("sponsored tab", () -> ((RecyclerView) sponsored.findViewById(R.id.allRadiosListView)).getChildCount() > 0);
        // The last tab must be the report fragment; together with the title list this pins all
        // eight tab types.
        AppHost.tab(screen, 7, ReportRadioFragment.class);
    }

    @Test
    public void tabsKeepTheirRadioAfterAnotherRadioScreenOpened() {
        // Radio 11 is kept so its description, comments and followers can be compared on the first
        // screen later.
        Radio radio = AppHost.fetchRadio(11);
        RadioActivity first = AppHost.openRadio(radio);
        AppHost.tab(first, 5, SeguidoresFragment.class);
        // A second screen for radio 2 is opened and its followers tab shown; the checks below fail
        // if that step leaves the first screen's tabs showing radio 2's data.
        AppHost.tab(AppHost.openRadio(AppHost.fetchRadio(2)), 5, SeguidoresFragment.class);

        // Back on the first screen, the pager makes the tabs' views again as they come near.
        AppHost.tab(first, 7, ReportRadioFragment.class);
        AppHost.tab(first, 0, PlayerFragment.class);
        View perfil = AppHost.tab(first, 3, PerfilFragment.class).getView();
        AppHost.waitFor("profile", () -> perfil.findViewById(R.id.perfilContent).getVisibility() == View.VISIBLE);
        assertTrue(String.join("|", AppHost.texts(perfil)).contains(radio.getDescription()));
        View comments = AppHost.tab(first, 4, CommentsFragment.class).getView();
        // get(0) needs the server to hold at least one comment for radio 11; with none it throws
        // instead of waiting.
        AppHost.waitFor("comments", () -> AppHost.texts(comments).contains(AppHost.server.commentTexts(11).get(0)));
        View followers = AppHost.tab(first, 5, SeguidoresFragment.class).getView();
        // followerNames is recomputed on each check, so it reads the server's current favourites.
        AppHost.waitFor("followers", () -> AppHost.texts(followers).containsAll(followerNames(11)));
    }

    @Test
    public void followersPagingGoesOnAfterAFailedPage() {
        RadioActivity screen = AppHost.openRadio(AppHost.fetchRadio(1));
        View followers = AppHost.tab(screen, 5, SeguidoresFragment.class).getView();
        View more = followers.findViewById(R.id.moreBtt);
        // The test needs the more button visible, which it is once the first page has loaded,
        // before it can ask for another.
        AppHost.waitFor("followers", () -> more.getVisibility() == View.VISIBLE);
        // The server is out of reach while the next page is asked for.
        AppHost.withServerDown(() -> {
            more.performClick();
            // The loading row turning GONE marks that the failed request has finished, so the
            // server can come back up.
            AppHost.waitFor("failed page", () -> followers.findViewById(R.id.listViewloading).getVisibility() == View.GONE);
        });
        // After a failed page the button must still be shown; if it were hidden the user could not
        // retry.
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // Reaching this toast shows that the click after the failure still sent a request and
        // handled its answer.
        AppHost.waitFor("next page", () -> screen.getString(R.string.nohaymasseguidores).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void menuItemsOpenWhatTheyName() {
        RadioActivity screen = AppHost.openRadio(AppHost.fetchRadio(2));
        Radio radio = (Radio) screen.getIntent().getSerializableExtra(RadioActivity.ARG_RADIO);
        // Clearing the queue means each later getNextStartedActivity call sees only what the menu
        // items start.
        shadowOf(AppHost.app()).clearNextStartedActivities();

        shadowOf(screen).clickMenuItem(R.id.bar_favorites_button);
        // Without the draw passes the drawer has not slid in yet and isDrawerOpen would report
        // false.
        drawFrames(screen);
        assertTrue(screen.mDrawerLayout.isDrawerOpen(Gravity.END));

        shadowOf(screen).clickMenuItem(R.id.bar_search_button);
        // Search is started for a result with request code 99.
        assertEquals(99, shadowOf(screen).getNextStartedActivityForResult().requestCode);

        shadowOf(screen).clickMenuItem(R.id.bar_share_button);
        // The share chooser is read from the application's queue, since that is where the start is
        // recorded.
        Intent chooser = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // For radio 2 the text must hold its name, its dial and the segment "/2-m"; passing the
        // text as the message shows it whenever the check fails.
        assertTrue(text, text.contains(radio.getNombre()) && text.contains(radio.getDial()) && text.contains("/" + radio.getId() + "-m"));

        shadowOf(screen).clickMenuItem(R.id.bar_alarm_button);
        // Each dialog is told apart by a view only it holds: timePicker for the alarm, tvMin0 for
        // the sleep timer.
        assertNotNull(ShadowAlertDialog.getLatestDialog().findViewById(R.id.timePicker));
        shadowOf(screen).clickMenuItem(R.id.bar_sleep_button);
        assertNotNull(ShadowAlertDialog.getLatestDialog().findViewById(R.id.tvMin0));

        shadowOf(screen).clickMenuItem(R.id.bar_records);
        // Records and settings are plain starts, checked by the class name of the started
        // component.
        assertEquals(RecordsActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
        shadowOf(screen).clickMenuItem(R.id.bar_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void visitIsTrackedAfterTwentySecondsOfPlayingOnly() {
        // Autoplay (the default setting) plays the radio when the screen opens.
        Radio radio = AppHost.fetchRadio(4);
        // Counts are compared with the count before the screen opens, since the server's log may
        // already hold visits to this radio.
        long before = visitsOf(radio);
        AppHost.openRadio(radio);
        waitForPlaying(radio);
        // Playing alone must not track a visit.
        assertEquals(before, visitsOf(radio));
        AppHost.idleFor(Duration.ofSeconds(20));
        // With 3 visits before, the wait ends only when the log holds 4, so exactly one visit is
        // added.
        AppHost.waitFor("visit", () -> visitsOf(radio) == before + 1);

        // A radio stopped before 20 s counts no visit.
        Radio other = AppHost.fetchRadio(5);
        long otherBefore = visitsOf(other);
        RadioActivity screen = AppHost.openRadio(other);
        waitForPlaying(other);
        // Tapping the touch surface while playing stops the radio.
        AppHost.tab(screen, 0, PlayerFragment.class).getView().findViewById(R.id.player_touch_surface).performClick();
        // The 20 s only start once the state has left playing, so the stop comes before the visit
        // timer would fire.
        AppHost.waitFor("stop", () -> !RaddioApplication.getPlayerState().equals(AudioPlaybackService.RADIO_STATE_PLAYING));
        AppHost.idleFor(Duration.ofSeconds(20));
        // A second of real time lets any visit request already sent reach the server; without it a
        // late visit could be missed and the check pass wrongly.
        turnFor(Duration.ofSeconds(1));
        assertEquals(otherBefore, visitsOf(other));
    }

    @Test
    public void withoutRadioExtraTheScreenFinishesWithAToast() {
        // Android skips start and resume of an activity that finishes in onCreate.
        RadioActivity screen = Robolectric.buildActivity(RadioActivity.class, new Intent(AppHost.app(), RadioActivity.class)).create().get();
        assertTrue(screen.isFinishing());
        // The screen tells the user with the radio_load_error text before it finishes.
        assertEquals(AppHost.app().getString(R.string.radio_load_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineRadioOpensTheReportScreen() {
        // seedRadioIdWhere returns the first seed radio whose "online" is 0, and fails the test if
        // there is none.
        int offline = seedRadioIdWhere(r -> r.get("online").getAsInt() == 0);
        AppHost.openRadio(AppHost.fetchRadio(offline));
        AppHost.waitFor("report screen", () -> {
            // peek leaves the intent in the queue while waiting, so the get below can still take
            // it.
            Intent next = shadowOf(AppHost.app()).peekNextStartedActivity();
            return next != null && ReportActivity.class.getName().equals(next.getComponent().getClassName());
        });
        Radio reported = (Radio) shadowOf(AppHost.app()).getNextStartedActivity().getSerializableExtra(ReportActivity.ARG_RADIO);
        // The report screen gets the same radio, compared by id.
        assertEquals(offline, reported.getId());
    }

    @Test
    public void commentingLoggedOutAsksToLogIn() {
        // The screen is opened with no user logged in, which the dialog check below relies on.
        RadioActivity screen = AppHost.openRadio(AppHost.fetchRadio(1));
        View comments = AppHost.tab(screen, 4, CommentsFragment.class).getView();
        ((EditText) comments.findViewById(R.id.comentarEdit)).setText("Muy buena");
        // Text is typed first so the click reaches the login check rather than stopping at empty
        // input.
        comments.findViewById(R.id.comentarBtt).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(AppHost.app().getString(R.string.you_sholud_be_logged_for_comment), shadowOf(dialog).getMessage().toString());
        // The positive button of the dialog leads to the login screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Login is started for a result from the radio screen, so its queue is polled and not the
        // application's.
        AppHost.waitFor("login", () -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void ownRadioShowsOnlyThePlayerAndLaterRadiosAllTabs() {
        // The own radio is built locally with id 777 and never fetched from the server.
        Radio own = new Radio(777, "Mi Radio", "88.8 FM", "http://api.example:3001/stream/1", true);
        RadioActivity ownScreen = AppHost.openRadio(own);
        // Only the player page is offered for this radio.
        assertEquals(1, ownScreen.mPager.getAdapter().getCount());
        ownScreen.finish();
        RadioActivity screen = AppHost.openRadio(AppHost.fetchRadio(2));
        // The next screen shows all eight tabs, so the single-page state of the own radio does not
        // carry over.
        assertEquals(8, screen.mPager.getAdapter().getCount());
    }

    // Helpers

    /** Home -> sponsored section -> tap on its first radio -> the radio screen the tap starts. */
    private static RadioActivity openFromSponsoredSection() {
        // The path taken is the one a user takes: home, sponsored section, first row.
        HomeActivity home = AppHost.home();
        home.findViewById(R.id.FLS_sponsored).performClick();
        // The list view may not exist until the section is shown, hence the null check inside the
        // wait.
        AppHost.waitFor("sponsored list", () -> {
            RecyclerView list = home.findViewById(R.id.allRadiosListView);
            return list != null && list.getChildCount() > 0;
        });
        RecyclerView list = home.findViewById(R.id.allRadiosListView);
        View row = list.getChildAt(0);
        // The row's text is read before the tap so it can be matched against the radio the tap
        // sends.
        String rowName = ((TextView) row.findViewById(R.id.simplelistRadioName)).getText().toString();
        row.findViewById(R.id.radio_container).performClick();
        // peek leaves the started intent queued for startNext to build the screen from.
        Intent started = shadowOf(AppHost.app()).peekNextStartedActivity();
        // The row text must be the radio's name followed by " - " and more text.
        assertTrue(rowName.startsWith(((Radio) started.getSerializableExtra(RadioActivity.ARG_RADIO)).getNombre() + " - "));
        return AppHost.startNext(RadioActivity.class);
    }

    /** Draws the window frame by frame for a second: the drawer slides open in draw passes. */
    private static void drawFrames(RadioActivity screen) {
        View root = screen.getWindow().getDecorView();
        // Bitmap.createBitmap throws on a zero width or height, which a window not yet laid out
        // can have, hence the minimum of 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        // 20 passes with 50 ms of idling each make one second of frames.
        for (int i = 0; i < 20; i++) {
            root.draw(new Canvas(bitmap));
            AppHost.idleFor(Duration.ofMillis(50));
        }
    }

    private static String lastUrl(WebViewFragment fragment) {
        WebView webView = fragment.getView().findViewById(R.id.webview);
        // The URL comes from Robolectric's shadow of the WebView, the last one the fragment asked
        // to load.
        return shadowOf(webView).getLastLoadedUrl();
    }

    private static void waitForPlaying(Radio radio) {
        // All three must hold: a radio is set, it is this radio by id, and the player reports
        // playing; the null check comes first so getId is never called on null.
        AppHost.waitFor("playing " + radio.getId(), () -> RaddioApplication.getRadio() != null
                && RaddioApplication.getRadio().getId() == radio.getId()
                && RaddioApplication.getPlayerState().equals(AudioPlaybackService.RADIO_STATE_PLAYING));
    }

    private static long visitsOf(Radio radio) {
        // Each entry of the server's visit log with "id_dest" equal to the radio id counts once.
        return AppHost.server.visits().stream().filter(v -> v.get("id_dest").getAsInt() == radio.getId()).count();
    }

    /** Turns the looper for a while of real time, so that answers in flight arrive. */
    private static void turnFor(Duration duration) {
        // The deadline is wall-clock time, not looper time, so the wait turns the looper until a
        // real second has passed.
        long end = System.currentTimeMillis() + duration.toMillis();
        AppHost.waitFor("time", () -> System.currentTimeMillis() > end);
    }

    private static int seedRadioIdWhere(java.util.function.Predicate<JsonObject> rule) {
        // Radios are tested in seed order, so the first match is returned.
        for (JsonElement r : Seed.seed().getAsJsonArray("radios")) {
            if (rule.test(r.getAsJsonObject())) return r.getAsJsonObject().get("id").getAsInt();
        }
        throw new AssertionError("no such radio in the seed");
    }

    /** Names of the seed's users whose favourites (as the server keeps them) hold the radio. */
    private static List<String> followerNames(int radioId) {
        // Names are added in the seed's user order; a user with the radio among several favourites
        // is still listed once.
        List<String> names = new ArrayList<>();
        for (JsonElement u : Seed.seed().getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            // Favourites are read from the server, not from the seed, so changes made while tests
            // run count.
            if (AppHost.server.favoriteRadioIds(user.get("id").getAsInt()).contains(radioId)) {
                names.add(user.get("nombre").getAsString());
            }
        }
        return names;
    }
}
