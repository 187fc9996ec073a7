/*
 * Robolectric tests that drive playback through RaddioApplication.play and stop, let the started
 * AudioPlaybackService run, and then check its effects in three places. The first is the service's
 * NOTIFICATION broadcasts, which the receiver registered in setUp collects into broadcasts. The
 * second is the notification posted under mNotificationId, whose small view is inflated so its
 * buttons can be clicked. The third is the shadows of the system services: audio focus,
 * connectivity, started activities and toasts. Most tests fetch a radio by id and call playAndWait
 * before acting, and radios built by ownRadio are recorded so tearDown can delete them after
 * playback stops.
 */
package com.qualetec.services.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.beldatro.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.jalnetro.AppHost;
import com.jalnetro.RaddioApplication;
import com.jalnetro.Seed;
import com.qualetec.raddio.activities.HomeActivity;
import com.qualetec.raddio.activities.ReportActivity;
import com.qualetec.raddio.model.Ciudad;
import com.qualetec.raddio.model.Radio;
import com.qualetec.services.player.receiver.HeadsetButtonsReceiver;
import com.qualetec.services.player.receiver.StopBroadcastReceiver;
import com.qualetec.utils.ApplicationData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Jobs 14 and 23: the playback service (stream, state and song broadcasts, notification buttons,
 * headset button and plug, audio focus, recents) and the restart of an rtmp stream when the network
 * comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /**
     * Every intent the service broadcasts under AudioPlaybackService.NOTIFICATION, in arrival
     * order. states(), lastMetadata() and count() read it, and a test may clear it so that only
     * later broadcasts count.
     */
    private final List<Intent> broadcasts = new ArrayList<>();
    /**
     * Radios built by ownRadio during the current test; tearDown deletes each from the database by
     * its id.
     */
    private final List<Radio> ownRadios = new ArrayList<>();

    @Before
    public void setUp() {
        AppHost.startServer();
        // The receiver is registered before any test calls play, so the broadcasts from the
        // service's first start are already in the list.
        AppHost.app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(AudioPlaybackService.NOTIFICATION));
    }

    @After
    public void tearDown() {
        // Closes the stream so that its reader does not report into the next test, and leaves
        // the recents as they were before this test's own radios.
        RaddioApplication.stop();
        for (Radio radio : ownRadios) RaddioApplication.getDBController().deleteRadio(radio.getId());
    }

    @Test
    public void playsTheStreamWithItsSongInTheNotificationAndKeepsItInRecents() throws IOException {
        Radio radio = AppHost.fetchRadio(1);
        // Deleting the radio first means the getRadio check at the end can pass only if this play
        // stored it again.
        RaddioApplication.getDBController().deleteRadio(radio.getId());
        playAndWait(radio);

        String song = RaddioApplication.getRadioMetadata(radio);
        // The song must be one of the seed's songs, so a title that was never in the seed fails
        // the test; the song itself is the assertion message.
        assertTrue(song, Seed.seedSongs().contains(song));
        assertTrue(states().contains(AudioPlaybackService.RADIO_STATE_PLAYING));
        // The last metadata broadcast must carry the same song that RaddioApplication reports for
        // the radio.
        assertEquals(song, lastMetadata());

        View notification = notificationView();
        assertEquals(radio.getNombre(), AppHost.text(notification, R.id.title));
        // Its channel shows it, and its rebuilds for each song alert once.
        Notification posted = posted();
        assertEquals(NotificationManager.IMPORTANCE_LOW, notificationManager().getNotificationChannel(posted.getChannelId()).getImportance());
        assertTrue((posted.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0);
        assertEquals(song, AppHost.text(notification, R.id.tvStatus));
        // Recents keep whole seconds, so a radio of an earlier test may tie with it as the last.
        assertTrue(RaddioApplication.getDBController().getRadio(radio) != null);
    }

    @Test
    public void notificationButtonsStopPlayOpenAndClose() {
        Radio radio = AppHost.fetchRadio(2);
        playAndWait(radio);

        // The toggle acts on the current state: pressed while playing, it must stop the radio and
        // leave ApplicationData's IntentarReproducir flag false.
        notificationView().findViewById(R.id.ibToggle).performClick();
        AppHost.waitFor("stopped", () -> RaddioApplication.getPlayerState().equals(AudioPlaybackService.RADIO_STATE_STOPPED));
        assertFalse(ApplicationData.getIntentarReproducir(AppHost.app()));

        // notificationView() is called again so the click goes through the notification as it is
        // posted after the stop, not the view inflated before it.
        notificationView().findViewById(R.id.ibToggle).performClick();
        AppHost.waitFor("playing again", () -> RaddioApplication.isPlayingThisRadio(radio));

        notificationView().findViewById(R.id.notification_container).performClick();
        // peekNextStartedActivity only looks at the queue of started activities;
        // getNextStartedActivity below also removes that intent, so later checks in the test start
        // from an empty queue.
        AppHost.waitFor("home screen", () -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        Intent home = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("open_from_notification", false));

        // The service is captured before the close because getService() is expected to be null
        // afterwards, as the last assertion checks, and its shadow is needed to see
        // isStoppedBySelf.
        AudioPlaybackService service = RaddioApplication.getInstance().getService();
        notificationView().findViewById(R.id.ibClose).performClick();
        AppHost.waitFor("service closed", () -> shadowOf(service).isStoppedBySelf());

        // Closed, a stop from the notification starts nothing.
        AppHost.runStartedServices();
        AppHost.app().sendBroadcast(new Intent(AppHost.app(), StopBroadcastReceiver.class));
        AppHost.idleFor(Duration.ofSeconds(1));
        assertNull(RaddioApplication.getInstance().getService());
    }

    @Test
    public void aSecondStartOfTheServiceLeavesOnePlayerThatStops() throws InterruptedException {
        Radio radio = AppHost.fetchRadio(9);
        playAndWait(radio);
        // Another start request reaches the running service, as when the system restarts it.
        AppHost.app().startService(new Intent(AppHost.app(), AudioPlaybackService.class));
        // Waiting again makes sure the second start has been handled and the radio is playing with
        // a song before it is stopped.
        playAndWait(radio);

        RaddioApplication.stop();
        // The short idle lets broadcasts caused by the stop itself arrive before the list is
        // cleared, so they are not counted as activity after the stop.
        AppHost.idleFor(Duration.ofMillis(100));
        broadcasts.clear();
        // Thread.sleep lets real time pass for anything still reading a stream on another thread;
        // the idleFor after it lets what they queued reach the receiver. A count of zero metadata
        // broadcasts means no player kept reading after the stop.
        Thread.sleep(1500);
        AppHost.idleFor(Duration.ofSeconds(1));
        assertEquals(0, count(AudioPlaybackService.STREAM_METADATA_CHANGE));
    }

    @Test
    public void headsetButtonPlaysAndAudioFocusStopsAndResumes() {
        Radio radio = AppHost.fetchRadio(3);
        playAndWait(radio);
        AudioManager audioManager = (AudioManager) AppHost.app().getSystemService(Context.AUDIO_SERVICE);
        // The listener is taken from the last focus request the service made to AudioManager, so
        // calling it directly imitates the system changing the focus.
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf(audioManager).getLastAudioFocusRequest().audioFocusRequest.getOnAudioFocusChangeListener();

        // A call takes the focus and gives it back: the radio stops and plays again.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        AppHost.waitFor("stopped on focus loss", () -> RaddioApplication.getPlayerState().equals(AudioPlaybackService.RADIO_STATE_STOPPED));
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        AppHost.waitFor("playing on focus gain", () -> RaddioApplication.isPlayingThisRadio(radio));

        // Stopped by the user, a press of the headset button plays it; the release is ignored.
        RaddioApplication.stop();
        AppHost.waitFor("stopped", () -> RaddioApplication.getPlayerState().equals(AudioPlaybackService.RADIO_STATE_STOPPED));
        // ACTION_UP alone must leave the radio stopped; the one second of idling gives the
        // receiver time to act before the state is checked.
        pressHeadset(KeyEvent.ACTION_UP);
        AppHost.idleFor(Duration.ofSeconds(1));
        assertEquals(AudioPlaybackService.RADIO_STATE_STOPPED, RaddioApplication.getPlayerState());
        pressHeadset(KeyEvent.ACTION_DOWN);
        AppHost.waitFor("playing after the headset button", () -> RaddioApplication.isPlayingThisRadio(radio));
    }

    @Test
    public void unpluggingTheHeadphonesStopsTheRadio() {
        Radio radio = AppHost.fetchRadio(8);
        playAndWait(radio);
        // Every play starts the service again: its receiver is there once.
        playAndWait(radio);
        // The shadow counts registered receivers whose filter matches ACTION_HEADSET_PLUG. A count
        // of one after two plays means the second start did not register the receiver again.
        assertEquals(1, shadowOf(AppHost.app()).getReceiversForIntent(new Intent(Intent.ACTION_HEADSET_PLUG)).size());

        // A state extra of 0 is what the system sends in ACTION_HEADSET_PLUG when headphones are
        // unplugged.
        AppHost.app().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        AppHost.waitFor("stopped on unplugging", () -> RaddioApplication.getPlayerState().equals(AudioPlaybackService.RADIO_STATE_STOPPED));
        assertFalse(ApplicationData.getIntentarReproducir(AppHost.app()));
    }

    @Test
    public void withoutConnectionNothingPlays() {
        Radio radio = AppHost.fetchRadio(4);
        // The network is down before play is called, so the service must refuse to stream, show
        // error_network_connection as the latest toast and stay STOPPED.
        setNetwork(false);

        RaddioApplication.play(radio);
        AppHost.runStartedServices();
        AppHost.idleFor(Duration.ofSeconds(1));

        assertEquals(AppHost.app().getString(R.string.error_network_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(AudioPlaybackService.RADIO_STATE_STOPPED, RaddioApplication.getPlayerState());
    }

    @Test
    public void whileAnotherAppKeepsTheAudioFocusNothingPlays() {
        Radio radio = AppHost.fetchRadio(7);
        AudioManager audioManager = (AudioManager) AppHost.app().getSystemService(Context.AUDIO_SERVICE);
        // The next focus request fails, as it would while another app holds the focus.
        shadowOf(audioManager).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);

        RaddioApplication.play(radio);
        AppHost.runStartedServices();
        AppHost.idleFor(Duration.ofSeconds(1));

        // The service closes itself and says so.
        assertEquals(AppHost.app().getString(R.string.unable_to_get_audio_focus), ShadowToast.getTextOfLatestToast());
        // The state must be RADIO_STATE_CLOSED rather than STOPPED, since the service ends itself
        // instead of only halting the stream.
        assertEquals(AudioPlaybackService.RADIO_STATE_CLOSED, RaddioApplication.getPlayerState());
        assertFalse(RaddioApplication.isPlaying());
    }

    @Test
    public void anOfflineRadioWhoseStreamFailsOpensTheReportScreen() throws IOException {
        // The radio is taken from the seed by its online field rather than by a fixed id, so the
        // test follows whatever offline radio the seed has.
        Radio radio = AppHost.fetchRadio(firstOfflineRadioId());
        assertFalse(radio.isOnline());

        RaddioApplication.play(radio);
        AppHost.runStartedServices();
        AppHost.waitFor("report screen", () -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);

        Intent report = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The report screen must receive the same radio as a serializable extra, compared by id.
        assertEquals(radio.getId(), ((Radio) report.getSerializableExtra("radio")).getId());

        // So does an offline radio that is only on the web, chosen after another one.
        Radio webOnly = new Gson().fromJson("{\"id\": 900, \"repro\": 1, \"filename1\": \"\", \"online\": 0}", Radio.class);
        RaddioApplication.play(webOnly);
        AppHost.waitFor("report screen", () -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        assertEquals(webOnly.getId(), ((Radio) shadowOf(AppHost.app()).getNextStartedActivity().getSerializableExtra("radio")).getId());
    }

    @Test
    public void networkBackRestartsAnRtmpStreamMeantToPlayAfterTwoSeconds() {
        // The test expects the first attempt at this rtmp URL to end in exactly one STREAM_ERROR
        // broadcast.
        Radio radio = ownRadio("rtmp://api.example/live/mi-radio");
        RaddioApplication.play(radio);
        AppHost.runStartedServices();
        AppHost.waitFor("the rtmp stream fails", () -> count(AudioPlaybackService.STREAM_ERROR) == 1);

        // While the network is down nothing is tried.
        setNetwork(false);
        // The broadcast is sent by hand because setNetwork only changes what ConnectivityManager
        // reports.
        AppHost.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.idleFor(Duration.ofSeconds(3));
        assertEquals(1, count(AudioPlaybackService.STREAM_ERROR));

        setNetwork(true);
        AppHost.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Worked timing: 1900 ms after the network returns there must still be one error, and once
        // 200 ms more have passed a second failed try must appear. The restart therefore waits
        // about two seconds.
        AppHost.idleFor(Duration.ofMillis(1900));
        assertEquals(1, count(AudioPlaybackService.STREAM_ERROR));
        AppHost.idleFor(Duration.ofMillis(200));
        AppHost.waitFor("a second try of the rtmp stream", () -> count(AudioPlaybackService.STREAM_ERROR) == 2);
    }

    @Test
    public void networkBackLeavesHttpStreamsAndStoppedRadiosAlone() {
        Radio radio = AppHost.fetchRadio(5);
        playAndWait(radio);
        // The number of state broadcasts so far. A playing http stream must get no new state
        // broadcast from a connectivity change within three seconds.
        int states = states().size();
        AppHost.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.idleFor(Duration.ofSeconds(3));
        assertEquals(states, states().size());

        Radio rtmp = ownRadio("rtmp://api.example/live/mi-radio");
        RaddioApplication.play(rtmp);
        AppHost.waitFor("the rtmp stream fails", () -> count(AudioPlaybackService.STREAM_ERROR) == 1);
        // Stopped after its rtmp failure, the radio must not be tried again when connectivity
        // changes. Three seconds is longer than the two-second restart delay, so the count must
        // still be one.
        RaddioApplication.stop();
        AppHost.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.idleFor(Duration.ofSeconds(3));
        assertEquals(1, count(AudioPlaybackService.STREAM_ERROR));
    }

    // Helpers

    /** An own radio as AddLocalRadioActivity makes it. */
    private Radio ownRadio(String url) {
        // The id is random, and tearDown deletes the radio from the database by this id.
        Radio radio = new Radio(new Random().nextInt(), "Mi radio", "", url, true);
        radio.setCity(new Ciudad(0, "Rosario"));
        ownRadios.add(radio);
        return radio;
    }

    /**
     * Returns only once the player reports PLAYING and the radio has a non-empty song, so callers
     * can read the notification and the metadata broadcasts right away.
     */
    private static void playAndWait(Radio radio) {
        RaddioApplication.play(radio);
        // Service starts requested by play are run here so that the service actually begins before
        // the wait.
        AppHost.runStartedServices();
        AppHost.waitFor("playing with a song", () -> RaddioApplication.getPlayerState().equals(AudioPlaybackService.RADIO_STATE_PLAYING)
                && !RaddioApplication.getRadioMetadata(radio).isEmpty());
    }

    private static void pressHeadset(int action) {
        // The intent is addressed to HeadsetButtonsReceiver through its ComponentName, and its
        // KEYCODE_MEDIA_PLAY_PAUSE event carries the caller's action, DOWN or UP.
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setComponent(new ComponentName(AppHost.app(), HeadsetButtonsReceiver.class));
        intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        AppHost.app().sendBroadcast(intent);
    }

    private static void setNetwork(boolean connected) {
        // Replaces the active network with a Wi-Fi one, connected or disconnected. The detailed
        // and the plain state are both set so that they agree.
        ConnectivityManager cm = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** The notification's small view as the system shows it. */
    private static View notificationView() {
        // contentView holds the notification's small layout as RemoteViews, and apply builds real
        // views from it, so tests can find its buttons and click them.
        return posted().contentView.apply(AppHost.app(), new FrameLayout(AppHost.app()));
    }

    private static Notification posted() {
        // The shadow looks the notification up by the service's id and gives null when none is
        // posted under it.
        return shadowOf(notificationManager()).getNotification(AudioPlaybackService.mNotificationId);
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Gives the STATECHANGE extra of each state-change broadcast in arrival order, repeats
     * included.
     */
    private List<String> states() {
        List<String> states = new ArrayList<>();
        for (Intent i : broadcasts) {
            if (AudioPlaybackService.STREAM_STATE_CHANGE.equals(i.getStringExtra(AudioPlaybackService.RESULT))) {
                states.add(i.getStringExtra(AudioPlaybackService.STATECHANGE));
            }
        }
        return states;
    }

    /**
     * Gives the song of the last metadata broadcast, or null when there was none.
     */
    private String lastMetadata() {
        String song = null;
        for (Intent i : broadcasts) {
            if (AudioPlaybackService.STREAM_METADATA_CHANGE.equals(i.getStringExtra(AudioPlaybackService.RESULT))) {
                song = i.getStringExtra(AudioPlaybackService.KEY_METADATA);
            }
        }
        return song;
    }

    private int count(String result) {
        int n = 0;
        for (Intent i : broadcasts) {
            // Intents without a RESULT extra give null here and never match, so only broadcasts
            // carrying that result are counted.
            if (result.equals(i.getStringExtra(AudioPlaybackService.RESULT))) n++;
        }
        return n;
    }

    private static int firstOfflineRadioId() throws IOException {
        JsonArray radios = Seed.seed().getAsJsonArray("radios");
        for (JsonElement radio : radios) {
            // The first radio in seed order whose online value is not 1 is returned; the
            // AssertionError below fails the test when the seed has none.
            if (radio.getAsJsonObject().get("online").getAsInt() != 1) return radio.getAsJsonObject().get("id").getAsInt();
        }
        throw new AssertionError("the seed has no offline radio");
    }
}
