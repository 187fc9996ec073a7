/*
 * Robolectric tests of the radio screen's player tab. Each test opens a RadioActivity for a radio
 * fetched from the test server and finds the PlayerFragment view among its fragments. The tests
 * check the labels, the last comment and the logo loaded for the radio, and starting and stopping
 * playback through the touch surface against RaddioApplication's player state. They also check the
 * favourite button, which changes FavoritesRadiosManager while logged out and the server's record
 * after a login. Playback and the session live in the application, so the teardown stops playback
 * and logs out after each test.
 */
package com.qualetec.raddio.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.beldatro.R;
import com.google.gson.JsonElement;
import com.jalnetro.AppHost;
import com.jalnetro.RaddioApplication;
import com.jalnetro.Seed;
import com.qualetec.manager.FavoritesRadiosManager;
import com.qualetec.network.ApiClient;
import com.qualetec.raddio.activities.RadioActivity;
import com.qualetec.raddio.model.Radio;
import com.qualetec.raddio.model.ResponseLogin;
import com.qualetec.raddio.model.User;
import com.qualetec.raddio.model.request.RequestLogin;
import com.qualetec.services.player.AudioPlaybackService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** Job 13: the player tab of the radio screen. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Before
    public void setUp() {
        // Every test fetches radios from the server, so it is started before each one.
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        // Stopping playback and logging out resets the application-wide state that the next test
        // would otherwise inherit.
        RaddioApplication.stop();
        RaddioApplication.logout(AppHost.app());
    }

    @Test
    public void showsTheRadioPlaysItWithItsSongAndStopsIt() throws IOException {
        Radio radio = AppHost.fetchRadio(1);
        View player = openPlayer(radio);

        assertEquals(radio.getDial(), AppHost.text(player, R.id.radio_dial));
        assertEquals(radio.getLocation(), AppHost.text(player, R.id.radio_location));
        // The last comment loads asynchronously; once it appears it must equal the server's first
        // comment text, which is the radio's newest.
        AppHost.waitFor("last comment", () -> !AppHost.text(player, R.id.player_last_comment_message).isEmpty());
        assertEquals(AppHost.server.commentTexts(radio.getId()).get(0), AppHost.text(player, R.id.player_last_comment_message));
        ImageView logo = player.findViewById(R.id.imagen_radio);
        // The logo starts as the default image resource, and the wait ends when it has been
        // replaced by a drawable from another source.
        AppHost.waitFor("the radio's logo", () -> shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.default_logo_image);

        // The screen plays the radio on opening (autoplay) and shows its song.
        AppHost.runStartedServices();
        // The song shows only after stream metadata arrives, so the test polls for both the
        // metadata and the visible song view.
        AppHost.waitFor("playing with a song", () -> !RaddioApplication.getRadioMetadata(radio).isEmpty()
                && player.findViewById(R.id.player_song).getVisibility() == View.VISIBLE);
        assertEquals(AppHost.app().getString(R.string.player_state_playing), AppHost.text(player, R.id.player_state));
        String song = AppHost.text(player, R.id.player_song);
        assertEquals(RaddioApplication.getRadioMetadata(radio), song);
        // The song must be one the seed defines; the song is passed as the failure message.
        assertTrue(song, Seed.seedSongs().contains(song));

        // Each tap on the touch surface toggles playback: this one stops it and hides the song.
        player.findViewById(R.id.player_touch_surface).performClick();
        AppHost.waitFor("stopped", () -> RaddioApplication.getPlayerState().equals(AudioPlaybackService.RADIO_STATE_STOPPED));
        assertEquals(AppHost.app().getString(R.string.player_state_stopped), AppHost.text(player, R.id.player_state));
        assertEquals(View.GONE, player.findViewById(R.id.player_song).getVisibility());

        // A second tap plays the same radio again.
        player.findViewById(R.id.player_touch_surface).performClick();
        AppHost.waitFor("playing again", () -> RaddioApplication.isPlayingThisRadio(radio)
                && AppHost.text(player, R.id.player_state).equals(AppHost.app().getString(R.string.player_state_playing)));
    }

    @Test
    public void favouriteIsKeptLocallyWhenLoggedOutAndOnTheServerWhenLoggedIn() throws IOException {
        // Logged out: FavoritesRadiosManager keeps it.
        Radio radio = AppHost.fetchRadio(2);
        View player = openPlayer(radio);
        TextView favorite = player.findViewById(R.id.player_btn_favorite);
        // The initial state is read rather than assumed, because the manager singleton may keep
        // favourites from earlier tests; each tap flips it.
        boolean before = FavoritesRadiosManager.getInstance(AppHost.app()).isFavorite(radio);
        favorite.performClick();
        assertEquals(!before, FavoritesRadiosManager.getInstance(AppHost.app()).isFavorite(radio));
        // The label offers the opposite action: when it was not a favourite before the tap, it now
        // shows the remove text.
        assertEquals(AppHost.app().getString(before ? R.string.player_favorite_add : R.string.player_favorite_remove), favorite.getText().toString());
        favorite.performClick();
        assertEquals(before, FavoritesRadiosManager.getInstance(AppHost.app()).isFavorite(radio));
        // After the local favourites are reset it is none, and a tap keeps it again.
        FavoritesRadiosManager.getInstance(AppHost.app()).resetRadios(AppHost.app());
        assertFalse(FavoritesRadiosManager.getInstance(AppHost.app()).isFavorite(radio));
        favorite.performClick();
        assertTrue(FavoritesRadiosManager.getInstance(AppHost.app()).isFavorite(radio));

        // Logged in: the server switches it for the user and the button shows its answer.
        int userId = login("ana@example.com", "clave123");
        Radio fetched = AppHost.fetchRadio(2);
        // The server's current state for this user is read, because it may already be a favourite
        // there.
        boolean onServer = AppHost.server.favoriteRadioIds(userId).contains(fetched.getId());
        // The screen is opened after the login, so the button reflects the server's state, again
        // offering the opposite action.
        TextView button = openPlayer(fetched).findViewById(R.id.player_btn_favorite);
        assertEquals(AppHost.app().getString(onServer ? R.string.player_favorite_remove : R.string.player_favorite_add), button.getText().toString());
        button.performClick();
        // The server is changed first and the label follows its answer, so the test waits for each
        // in turn.
        AppHost.waitFor("favourite switched on the server", () -> AppHost.server.favoriteRadioIds(userId).contains(fetched.getId()) != onServer);
        AppHost.waitFor("button updated", () -> button.getText().toString().equals(
                AppHost.app().getString(onServer ? R.string.player_favorite_add : R.string.player_favorite_remove)));
        button.performClick();
        // The second tap restores the server's original state, leaving it as this test found it.
        AppHost.waitFor("favourite switched back", () -> AppHost.server.favoriteRadioIds(userId).contains(fetched.getId()) == onServer);
    }

    @Test
    public void aRadioWithoutCommentsSaysSo() throws IOException {
        // The radio is chosen from the seed at run time, because the server keeps comments that
        // other tests post.
        Radio radio = AppHost.fetchRadio(radioWithoutComments());
        View player = openPlayer(radio);
        // The loading view hides when the comment request ends, whether or not a comment came
        // back.
        AppHost.waitFor("comment loaded", () -> player.findViewById(R.id.player_comment_loading).getVisibility() == View.GONE);
        assertEquals(AppHost.app().getString(R.string.nohaycomentarios), AppHost.text(player, R.id.player_last_comment_message));
        // assertNotEquals accepts either GONE or INVISIBLE for the badge.
        assertNotEquals(View.VISIBLE, player.findViewById(R.id.verified_accout).getVisibility());
    }

    // Helpers

    private static View openPlayer(Radio radio) {
        // After setup() the tabs' fragments are attached, and the player tab is found by its type
        // rather than by its position.
        RadioActivity activity = Robolectric.buildActivity(RadioActivity.class,
                new Intent(AppHost.app(), RadioActivity.class).putExtra(RadioActivity.ARG_RADIO, radio)).setup().get();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PlayerFragment) return fragment.getView();
        }
        throw new AssertionError("no player tab");
    }

    /** Logs in as LoginActivity does: the user with its token goes in the database. */
    private static int login(String email, String password) throws IOException {
        // The call runs synchronously with execute(); the response carries the token apart from
        // the user, so it is copied onto the user before storing.
        ResponseLogin response = ApiClient.getServiceClient(AppHost.app()).login(new RequestLogin(email, password)).execute().body();
        User user = response.getUser();
        user.setToken(response.getToken());
        try {
            assertTrue(RaddioApplication.getDBController().createUser(AppHost.app(), user));
        } catch (java.sql.SQLException e) {
            // The SQL exception is wrapped as an AssertionError, so the helper only declares
            // IOException.
            throw new AssertionError(e);
        }
        return user.getId();
    }

    /** The first online radio of the seed that has no comment on the server. */
    private static int radioWithoutComments() throws IOException {
        // Radios are tried in seed order, and the first one with online equal to 1 and an empty
        // comment list on the server is taken.
        for (JsonElement r : Seed.seed().getAsJsonArray("radios")) {
            int id = r.getAsJsonObject().get("id").getAsInt();
            if (r.getAsJsonObject().get("online").getAsInt() == 1 && AppHost.server.commentTexts(id).isEmpty()) return id;
        }
        throw new AssertionError("every radio has comments");
    }
}
