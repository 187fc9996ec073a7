/*
 * Tests the radio screen's comments and report tabs, and the report screen for offline radios,
 * against the local server that AppHost starts. Each test starts logged out with ButterKnife's
 * click debounce re-enabled. It opens a radio screen, selects a tab by index and drives that tab's
 * views. It then checks both what the screen shows and what the server stored, through
 * AppHost.server. Helpers log in through the login screen, post extra comments straight over HTTP
 * as a second seed user, read comment texts out of the list adapter, and build the JSON the server
 * records for a report.
 */
package com.qualetec.raddio.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.beldatro.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnetro.AppHost;
import com.jalnetro.RaddioApplication;
import com.qualetec.raddio.activities.LoginActivity;
import com.qualetec.raddio.activities.RadioActivity;
import com.qualetec.raddio.activities.ReportActivity;
import com.qualetec.raddio.model.Comment;
import com.qualetec.raddio.model.Radio;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Jobs 15 and 16: a radio's comments (CommentsFragment) and reports (ReportRadioFragment, ReportActivity). */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    /**
     * Base URL of the local server, used for the direct HTTP calls and for the stream URL of a
     * radio the server does not know.
     */
    private static final String API = "http://api.example:3001/";
    /** Tabs of the radio screen. */
    private static final int COMMENTS_TAB = 4, REPORT_TAB = 7;

    @Before
    public void startLoggedOut() throws Exception {
        // ButterKnife's click debouncing keeps a static flag that a posted task sets again; a test's
        // end drops that task with the looper's queue, so set it as the task would.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so null is passed as the target object.
        enabled.setBoolean(null, true);
        AppHost.startServer();
        // The session is cleared at the start as well, so no login kept by an earlier test carries
        // over.
        RaddioApplication.logout(AppHost.app());
    }

    @After
    public void logOut() {
        RaddioApplication.logout(AppHost.app());
    }

    // Job 15

    @Test
    public void commentsTabListsTwentyAPageNewestFirst() throws IOException {
        int radioId = 31;
        // Tops the radio up to 25 comments. If it already holds 25 or more, the count is zero or
        // negative and nothing is posted.
        postComments(radioId, 25 - AppHost.server.commentTexts(radioId).size());
        // The server's order, newest first, is the order the list must match.
        List<String> all = AppHost.server.commentTexts(radioId);
        RadioActivity screen = AppHost.openRadio(AppHost.fetchRadioDirectly(radioId));
        View tab = AppHost.tab(screen, COMMENTS_TAB, CommentsFragment.class).getView();
        ListView list = tab.findViewById(R.id.allCommentsListView);

        AppHost.waitFor("first page", () -> !texts(list).isEmpty());
        // The first page is 20 comments, so the radio needs at least 20.
        assertEquals(all.subList(0, 20), texts(list));

        tab.findViewById(R.id.moreBtt).performClick();
        // Two pages show at most 40 comments. With 25 comments, shown is 25.
        int shown = Math.min(all.size(), 40);
        AppHost.waitFor("second page", () -> texts(list).size() >= shown);
        assertEquals(all.subList(0, shown), texts(list));

        // A third request is checked only when two pages already hold every comment. It must hide
        // the more button and the spinner, toast that there are no more comments, and leave the
        // list unchanged.
        if (all.size() <= 40) {
            tab.findViewById(R.id.moreBtt).performClick();
            AppHost.waitFor("no more", () -> tab.findViewById(R.id.moreBtt).getVisibility() == View.GONE
                    && tab.findViewById(R.id.listViewloading).getVisibility() == View.GONE);
            assertEquals(screen.getString(R.string.nohaymascomentarios), ShadowToast.getTextOfLatestToast());
            assertEquals(all.subList(0, shown), texts(list));
        }
    }

    @Test
    public void postingAsksToLogInFirstThenPostsAndListsItFirst() {
        int radioId = 29;
        RadioActivity screen = AppHost.openRadio(AppHost.fetchRadioDirectly(radioId));
        View tab = AppHost.tab(screen, COMMENTS_TAB, CommentsFragment.class).getView();
        ListView list = tab.findViewById(R.id.allCommentsListView);
        AppHost.waitFor("comments", () -> texts(list).equals(AppHost.server.commentTexts(radioId)));
        // A look for more that finds none must not spoil the reload after posting.
        tab.findViewById(R.id.moreBtt).performClick();
        AppHost.waitFor("no more", () -> tab.findViewById(R.id.listViewloading).getVisibility() == View.GONE);

        EditText box = tab.findViewById(R.id.comentarEdit);
        box.setText("Qué buen programa");
        tab.findViewById(R.id.comentarBtt).performClick();
        // Posting while logged out opens this dialog instead of sending the comment.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.you_sholud_be_logged_for_comment), shadowOf(ask).getMessage().toString());
        AppHost.click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        // Login is started for a result. The captured intent is later handed back to the radio
        // screen with RESULT_OK, as though login had returned.
        Intent loginIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        LoginActivity login = AppHost.startNext(LoginActivity.class);
        logIn(login);
        shadowOf(screen).receiveResult(loginIntent, Activity.RESULT_OK, null);

        // Only blanks are refused before anything is sent.
        box.setText("   ");
        tab.findViewById(R.id.comentarBtt).performClick();
        // The toast is checked with no wait, since the check runs on the click itself.
        assertEquals(screen.getString(R.string.error_comment_field), ShadowToast.getTextOfLatestToast());

        box.setText("Qué buen programa");
        tab.findViewById(R.id.comentarBtt).performClick();
        // The new comment must come first on the server before the list is compared.
        AppHost.waitFor("comment posted", () -> AppHost.server.commentTexts(radioId).get(0).equals("Qué buen programa"));
        AppHost.waitFor("list reloaded", () -> texts(list).equals(AppHost.server.commentTexts(radioId)));
        // After a successful post the input row is hidden.
        assertEquals(View.GONE, tab.findViewById(R.id.comentarLayout).getVisibility());
    }

    @Test
    public void aRadiosFirstCommentShowsInItsList() {
        int radioId = 30;
        // Radio 30 must start with no comments, or the test does not cover a first comment.
        assertTrue(AppHost.server.commentTexts(radioId).isEmpty());
        // Logging in first on a standalone login screen lets the post go straight through with no
        // dialog.
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get());
        RadioActivity screen = AppHost.openRadio(AppHost.fetchRadioDirectly(radioId));
        View tab = AppHost.tab(screen, COMMENTS_TAB, CommentsFragment.class).getView();
        ListView list = tab.findViewById(R.id.allCommentsListView);
        // With no comments the list is hidden. It must become visible once the first comment is
        // listed.
        AppHost.waitFor("no comments", () -> list.getVisibility() == View.GONE);

        ((EditText) tab.findViewById(R.id.comentarEdit)).setText("Primer comentario");
        tab.findViewById(R.id.comentarBtt).performClick();
        AppHost.waitFor("list reloaded", () -> texts(list).equals(AppHost.server.commentTexts(radioId)) && !texts(list).isEmpty());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void postingToARadioTheServerDoesNotKnowShowsItsError() {
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get());
        // Radio 9999 is built locally and is unknown to the server, so the server rejects the post
        // and the toast shows its error text.
        RadioActivity screen = AppHost.openRadio(new Radio(9999, "Radio Fantasma", "100.1 FM", API + "stream/9999"));
        View tab = AppHost.tab(screen, COMMENTS_TAB, CommentsFragment.class).getView();
        ((EditText) tab.findViewById(R.id.comentarEdit)).setText("Hola");
        tab.findViewById(R.id.comentarBtt).performClick();

        AppHost.waitFor("error", () -> "Radio no encontrada".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppHost.server.commentTexts(9999).isEmpty());
        // The input row stays visible after a failed post, unlike after a successful one.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.comentarLayout).getVisibility());
    }

    // Job 16

    @Test
    public void reportTabSendsTheMessageAndClosesTheScreen() {
        int radioId = 32;
        // Reports are counted first, so the wait finds exactly one new report whatever earlier
        // tests stored.
        int before = AppHost.server.reports().size();
        RadioActivity screen = AppHost.openRadio(AppHost.fetchRadioDirectly(radioId));
        View tab = AppHost.tab(screen, REPORT_TAB, ReportRadioFragment.class).getView();

        tab.findViewById(R.id.reportarBtt).performClick();
        // An empty message is refused with a toast, and the screen stays open.
        assertEquals(screen.getString(R.string.should_write_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        ((EditText) tab.findViewById(R.id.contReporte)).setText("No suena desde ayer");
        tab.findViewById(R.id.reportarBtt).performClick();
        // The screen finishes on the click, before the report reaches the server, hence the wait
        // that follows.
        assertTrue(screen.isFinishing());
        AppHost.waitFor("report", () -> AppHost.server.reports().size() == before + 1);
        // The stored report holds only the message and the radio id.
        assertEquals(report("No suena desde ayer", radioId), last(AppHost.server.reports()));
    }

    @Test
    public void offlineRadioReportNeedsBothFieldsAndSendsThem() {
        Radio offline = AppHost.fetchRadioDirectly(6);
        // Radio 6 is offline in the seed, and opening it leads to the report screen.
        assertFalse(offline.isOnline());
        int before = AppHost.server.reports().size();
        AppHost.openRadio(offline);
        AppHost.waitFor("report screen", () -> {
            Intent next = shadowOf(AppHost.app()).peekNextStartedActivity();
            return next != null && ReportActivity.class.getName().equals(next.getComponent().getClassName());
        });
        ReportActivity report = AppHost.startNext(ReportActivity.class);
        EditText email = report.findViewById(R.id.report_input_email);
        EditText message = report.findViewById(R.id.report_input_message);

        AppHost.click(report.findViewById(R.id.report_btn_send));
        // One click validates both fields, and each field gets its own error.
        assertEquals(report.getString(R.string.validation_email), email.getError());
        assertEquals(report.getString(R.string.error_message_required), message.getError());
        assertFalse(report.isFinishing());

        email.setText("ana@example.com");
        message.setText("No transmite");
        AppHost.click(report.findViewById(R.id.report_btn_send));
        assertTrue(report.isFinishing());
        AppHost.waitFor("report", () -> AppHost.server.reports().size() == before + 1);
        // The email and the message are joined into one message string in this format.
        assertEquals(report("De: ana@example.com. Mensaje: No transmite", 6), last(AppHost.server.reports()));
    }

    // Helpers

    /** Logs in as the seed's user Ana on the login screen and waits until it closes. */
    private static void logIn(Activity login) {
        AppHost.logIn(login, "ana@example.com", "clave123");
        // Login finishes only after the server answers, so the wait is on isFinishing.
        AppHost.waitFor("login", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    /** Another user's comments on the radio, posted straight to the server. */
    private static void postComments(int radioId, int count) throws IOException {
        OkHttpClient http = new OkHttpClient();
        MediaType json = MediaType.get("application/json");
        String token;
        // Logs in as a second seed user to get a token.
        try (okhttp3.Response r = http.newCall(new Request.Builder().url(API + "api/extendedUsers/login")
                .post(RequestBody.create(json, "{\"email\":\"equipo@radiopampa.example\",\"password\":\"pampa2024\"}")).build()).execute()) {
            // The token is read from the login reply's JSON and sent as the raw Authorization
            // header, with no scheme prefix.
            token = JsonParser.parseString(r.body().string()).getAsJsonObject().get("token").getAsString();
        }
        for (int i = 1; i <= count; i++) {
            JsonObject body = new JsonObject();
            body.addProperty("mensaje", "Comentario " + i);
            // Each comment is a separate POST, numbered from 1. Each response is closed to release
            // its connection.
            http.newCall(new Request.Builder().url(API + "api/comments/" + radioId).header("Authorization", token)
                    .post(RequestBody.create(json, body.toString())).build()).execute().close();
        }
    }

    /** The comment texts the list shows, footer left out. */
    private static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Comment) texts.add(((Comment) item).getMensaje());
        }
        return texts;
    }

    private static JsonObject report(String message, int radioId) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        o.addProperty("radioId", radioId);
        return o;
    }

    private static JsonObject last(List<JsonObject> list) {
        // Throws on an empty list, so callers wait for a new report first.
        return list.get(list.size() - 1);
    }
}
