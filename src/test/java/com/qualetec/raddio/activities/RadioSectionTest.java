/*
 * Robolectric tests check that the player's info and comment buttons on RadioActivity start
 * RadioSectionActivity with the right Option and radio, and that the section then hosts
 * PerfilFragment or CommentsFragment in its fragment container with the radio's data.
 * clickOnPlayer holds the shared path: open the radio, clear the started queue, click, check the
 * queued intent, then start that section screen through AppHost. Content checks wait, since
 * profile and comments load after the fragment is shown. A last test checks the section finishes
 * with a toast when no radio is passed.
 */
package com.qualetec.raddio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.beldatro.R;
import com.jalnetro.AppHost;
import com.qualetec.raddio.fragments.CommentsFragment;
import com.qualetec.raddio.fragments.PerfilFragment;
import com.qualetec.raddio.model.Option;
import com.qualetec.raddio.model.Radio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Job 22: the radio section screen, opened by the player's info and comments buttons. */
@RunWith(RobolectricTestRunner.class)
public class RadioSectionTest {

    @Test
    public void playerInfoButtonOpensTheProfile() {
        Radio radio = AppHost.fetchRadio(2);
        // Info must ask for the DETAILS option.
        RadioSectionActivity section = clickOnPlayer(radio, R.id.player_btn_info, Option.DETAILS);
        // The section holds one fragment, found by its container id.
        Fragment shown = section.getSupportFragmentManager().findFragmentById(R.id.radio_fragment_container);
        assertTrue(shown instanceof PerfilFragment);
        View perfil = shown.getView();
        AppHost.waitFor("profile", () -> perfil.findViewById(R.id.perfilContent).getVisibility() == View.VISIBLE);
        assertTrue(String.join("|", AppHost.texts(perfil)).contains(radio.getDescription()));
        // The section's title is the radio's name.
        assertEquals(radio.getNombre(), ((TextView) section.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void playerCommentButtonsOpenTheComments() {
        Radio radio = AppHost.fetchRadio(1);
        // Expected texts are the comments the server holds for radio 1.
        List<String> expected = AppHost.server.commentTexts(radio.getId());
        // An empty list would let containsAll pass with no comment shown.
        assertFalse(expected.isEmpty());
        // Both buttons must lead to the comments; each pass opens a fresh radio screen and
        // section.
        for (int button : new int[] {R.id.player_show_more_comments, R.id.player_btn_comment}) {
            RadioSectionActivity section = clickOnPlayer(radio, button, Option.COMMENTS);
            Fragment shown = section.getSupportFragmentManager().findFragmentById(R.id.radio_fragment_container);
            assertTrue(shown instanceof CommentsFragment);
            AppHost.waitFor("comments", () -> AppHost.texts(shown.getView()).containsAll(expected));
        }
    }

    @Test
    public void withoutRadioExtraTheSectionFinishesWithAToast() {
        Intent intent = new Intent(AppHost.app(), RadioSectionActivity.class);
        // The option is set but the radio is not, so the missing radio alone must make the section
        // finish.
        intent.putExtra(RadioSectionActivity.ARG_OPTION, Option.DETAILS);
        // Android skips start and resume of an activity that finishes in onCreate.
        RadioSectionActivity section = Robolectric.buildActivity(RadioSectionActivity.class, intent).create().get();
        assertTrue(section.isFinishing());
        assertEquals(AppHost.app().getString(R.string.radio_load_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the radio screen as a list tap does, clicks the player's button and starts the section
     * screen that the click asks for, checking the option it carries.
     */
    private static RadioSectionActivity clickOnPlayer(Radio radio, int button, Option option) {
        RadioActivity screen = AppHost.openRadio(radio);
        // Clearing leaves only the click's own start in the queue for the peek below.
        shadowOf(AppHost.app()).clearNextStartedActivities();
        screen.findViewById(button).performClick();
        // The click gets 100 ms of idle time before the started intent is read.
        AppHost.idleFor(Duration.ofMillis(100));
        Intent started = shadowOf(AppHost.app()).peekNextStartedActivity();
        assertEquals(option, started.getSerializableExtra(RadioSectionActivity.ARG_OPTION));
        // The radio is compared by id, since the extra is a separate object.
        assertEquals(radio.getId(), ((Radio) started.getSerializableExtra(RadioSectionActivity.ARG_RADIO)).getId());
        // The section is built from the intent the click queued.
        return AppHost.startNext(RadioSectionActivity.class);
    }
}
