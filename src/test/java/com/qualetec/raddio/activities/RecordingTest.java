/*
 * Robolectric tests follow a recording from the player's record button through
 * RecordProcessActivity, which clips it, and RecordEditNameActivity, which names it, to the
 * RecordsActivity list with its open, share, rename and delete actions. Recording state lives in
 * RaddioApplication and files live in FileUtils' external folder, which setUp empties so each test
 * can require exactly one file; tearDown cancels the record, stops playback and cancels FFmpeg.
 * One test runs a local HTTP station that accepts one listener, so the recorder's second
 * connection is refused and the record error path runs while playback goes on.
 */
package com.qualetec.raddio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.beldatro.R;
import com.jalnetro.AppHost;
import com.jalnetro.RaddioApplication;
import com.qualetec.raddio.fragments.PlayerFragment;
import com.qualetec.raddio.model.Ciudad;
import com.qualetec.raddio.model.Radio;
import com.qualetec.raddio.model.Record;
import com.qualetec.services.player.AudioPlaybackService;
import com.qualetec.utils.FileUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Job 20: recording from the player tab through processing and naming to the records list, and
 * the list's open, share, rename and delete.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

    /**
     * The two storage permissions the record button asks for; tests grant both together.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        // The stub server is started before each test, since radios are fetched from it.
        AppHost.startServer();
        // As on a phone, the public folders (Download) lie under the external storage root.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // Each test starts with an empty recordings folder; onlyRecording fails on any file left
        // from an earlier test.
        FileUtils.delete(FileUtils.getExternalDirectory());
    }

    @After
    public void tearDown() {
        // The record is cancelled before playback is stopped, with one second of idling between
        // them so the cancellation can run.
        RaddioApplication.cancelRecord();
        AppHost.idleFor(Duration.ofSeconds(1));
        RaddioApplication.stop();
        // Any FFmpeg run still going is cancelled so it cannot write into the next test's folder.
        FFmpeg.cancel();
    }

    @Test
    public void recordsThePlayingRadioAndSavesItUnderAName() {
        Radio radio = AppHost.fetchRadio(1);
        // setup() runs the full lifecycle so the player tab exists before it is looked up.
        RadioActivity activity = Robolectric.buildActivity(RadioActivity.class,
                new Intent(AppHost.app(), RadioActivity.class).putExtra(RadioActivity.ARG_RADIO, radio)).setup().get();
        View player = playerView(activity);
        // Services the screen started are run here; without this nothing would play.
        AppHost.runStartedServices();
        AppHost.waitFor("playing", () -> RaddioApplication.isPlayingThisRadio(radio));

        // The record button asks for storage; the user grants it and the recording starts.
        player.findViewById(R.id.radio_btn_start_stop_record).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(STORAGE)));
        // Nothing records until the permission answer comes back.
        assertFalse(RaddioApplication.isRecording());
        // The system's permission screen.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(AppHost.app()).getNextStartedActivity().getAction());
        // Permissions are granted first, then the result is passed to the activity by hand, since
        // Robolectric does not deliver it.
        shadowOf(AppHost.app()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(RaddioApplication.isRecording());
        assertEquals(View.VISIBLE, player.findViewById(R.id.player_record_chronometer).getVisibility());

        // listFiles returns null while the folder does not exist, hence the null check.
        AppHost.waitFor("recording file", () -> FileUtils.getExternalDirectory().listFiles() != null
                && FileUtils.getExternalDirectory().listFiles().length == 1);
        File recording = onlyRecording();
        // While it records, another radio cannot be played.
        RaddioApplication.play(AppHost.fetchRadio(2));
        assertEquals(AppHost.app().getString(R.string.error_is_recording_now), ShadowToast.getTextOfLatestToast());
        assertTrue(RaddioApplication.isPlayingThisRadio(radio));
        // 32 * 1024 = 32768 bytes must be written before recording stops; the clipped file is
        // later held to the same floor.
        AppHost.waitFor("two seconds of stream in the file", () -> recording.length() > 32 * 1024);
        player.findViewById(R.id.radio_btn_start_stop_record).performClick();
        assertFalse(RaddioApplication.isRecording());
        assertEquals(View.GONE, player.findViewById(R.id.player_record_chronometer).getVisibility());
        // Stopping queues the process screen with the path of the file just recorded.
        assertEquals(recording.getAbsolutePath(), shadowOf(AppHost.app()).peekNextStartedActivity().getStringExtra(RecordProcessActivity.ARG_FILE_PATH));
        AppHost.startNext(RecordProcessActivity.class);

        // FFmpeg is cancelled 2 s later; the file is then clipped and handed to the name screen.
        AppHost.idleFor(Duration.ofSeconds(2));
        AppHost.waitFor("name screen", () -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        RecordEditNameActivity edit = AppHost.startNext(RecordEditNameActivity.class);
        // The clipped file replaces the recording: only one file remains and the original path no
        // longer exists.
        File clipped = onlyRecording();
        long length = clipped.length();
        assertFalse(recording.exists());
        assertTrue(length >= 32 * 1024);
        EditText name = edit.findViewById(R.id.record_name_input);
        // The name field starts with the file name without ".mp3", so "x.mp3" shows "x".
        assertEquals(clipped.getName().replace(".mp3", ""), name.getText().toString());

        name.setText("Partido del domingo");
        edit.findViewById(R.id.record_name_btn_save).performClick();
        assertEquals(AppHost.app().getString(R.string.record_ok), ShadowToast.getTextOfLatestToast());
        RecordsActivity records = AppHost.startNext(RecordsActivity.class);
        ListView list = records.findViewById(R.id.records_list);
        assertEquals(1, list.getAdapter().getCount());
        Record saved = (Record) list.getAdapter().getItem(0);
        // The typed name is saved with ".mp3" added.
        assertEquals("Partido del domingo.mp3", saved.getFileName());
        // The saved file has the clipped file's length, so naming did not change its content.
        assertEquals(length, new File(saved.getFilePath()).length());
    }

    @Test
    public void processingWithoutTheNameStepClosesOnceTheClipIsSaved() throws IOException {
        // 4096 bytes stand in the folder as a finished recording.
        byte[] bytes = savedRecording("Programa.mp3");
        File source = new File(FileUtils.getExternalDirectory(), "Programa.mp3");
        Intent intent = new Intent(AppHost.app(), RecordProcessActivity.class)
                .putExtra(RecordProcessActivity.ARG_FILE_PATH, source.getAbsolutePath())
                .putExtra(RecordProcessActivity.ARG_DURATION, 60)
                .putExtra(RecordProcessActivity.ARG_RADIO_NAME, "Mi radio");
        RecordProcessActivity process = Robolectric.buildActivity(RecordProcessActivity.class, intent).setup().get();
        // Processing is done once the source file is gone.
        AppHost.waitFor("clip", () -> !source.exists());
        // The result has the input's 4096 bytes.
        assertEquals(bytes.length, onlyRecording().length());
        assertTrue(process.isFinishing());
        // With no name step the screen finishes and starts nothing.
        assertNull(shadowOf(AppHost.app()).peekNextStartedActivity());
    }

    @Test
    public void aRecordingWhoseStreamIsRefusedIsReportedWhilePlayingGoesOn() throws IOException {
        shadowOf(AppHost.app()).grantPermissions(STORAGE);
        HttpServer station = oneListenerStation();
        // A random id keeps this radio apart from stored ones; it is removed from the database in
        // the finally block.
        Radio radio = new Radio(new Random().nextInt(), "Mi radio", "", "http://api.example:" + station.getAddress().getPort() + "/live", true);
        radio.setCity(new Ciudad(0, "Rosario"));
        try {
            List<String> states = new ArrayList<>();
            // The receiver collects every state the playback service broadcasts, so the wait below
            // can look for the error among them.
            AppHost.app().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    states.add(intent.getStringExtra(AudioPlaybackService.STATECHANGE));
                }
            }, new IntentFilter(AudioPlaybackService.NOTIFICATION));
            RaddioApplication.play(radio);
            // Playback takes the station's only listener slot.
            AppHost.runStartedServices();
            AppHost.waitFor("playing", () -> RaddioApplication.isPlayingThisRadio(radio));

            // FFmpeg is the station's second listener, which it refuses.
            RaddioApplication.startRecord();
            // The error state comes through the broadcast, not through a return value.
            AppHost.waitFor("record error", () -> states.contains(AudioPlaybackService.RADIO_STATE_RECORD_ERROR));
            assertFalse(RaddioApplication.isRecording());
            assertEquals(AppHost.app().getString(R.string.error_record_radio), ShadowToast.getTextOfLatestToast());
            File[] files = FileUtils.getExternalDirectory().listFiles();
            // A missing folder counts as zero files.
            assertEquals(0, files == null ? 0 : files.length);
            // A failed recording starts no process screen.
            assertNull(shadowOf(AppHost.app()).peekNextStartedActivity());
            // Playback is unaffected by the recorder's failure.
            assertTrue(RaddioApplication.isPlayingThisRadio(radio));
        } finally {
            // Cleanup runs even when a check fails, so the station and stored radio do not leak
            // into other tests.
            RaddioApplication.stop();
            RaddioApplication.getDBController().deleteRadio(radio.getId());
            station.stop(0);
        }
    }

    @Test
    public void recordsListOpensAndSharesARecording() throws IOException {
        shadowOf(AppHost.app()).grantPermissions(STORAGE);
        byte[] bytes = savedRecording("Programa.mp3");
        // The row is built straight from the adapter, so no layout pass is needed.
        View row = firstRow(Robolectric.buildActivity(RecordsActivity.class).setup().get());
        assertEquals("Programa.mp3", ((TextView) row.findViewById(R.id.item_file_name)).getText().toString());

        row.findViewById(R.id.item_file_btn_play).performClick();
        Intent open = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("audio/*", open.getType());
        // Opening hands over a content URI from the app's provider rather than a file path.
        assertEquals("com.jalnetro.provider", open.getData().getAuthority());
        // Querying the URI must give the file's display name and its 4096-byte size.
        try (Cursor cursor = AppHost.app().getContentResolver().query(open.getData(), null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Programa.mp3", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }

        row.findViewById(R.id.item_file_btn_share).performClick();
        Intent chooser = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Sharing sends the same URI that opening uses.
        assertEquals(open.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void recordsListRenamesAndDeletesARecording() throws IOException {
        shadowOf(AppHost.app()).grantPermissions(STORAGE);
        savedRecording("Programa.mp3");
        // The controller is kept so the list can be paused and resumed after the rename.
        ActivityController<RecordsActivity> controller = Robolectric.buildActivity(RecordsActivity.class).setup();

        moreOption(firstRow(controller.get()), R.id.file_menu_edit_name);
        RecordEditNameActivity edit = AppHost.startNext(RecordEditNameActivity.class);
        EditText name = edit.findViewById(R.id.record_name_input);
        // The rename screen starts with the current name without ".mp3".
        assertEquals("Programa", name.getText().toString());
        // A name is required.
        name.setText("");
        edit.findViewById(R.id.record_name_btn_save).performClick();
        // An empty name sets a field error and leaves the file untouched.
        assertEquals(AppHost.app().getString(R.string.error_field_required), String.valueOf(name.getError()));
        assertTrue(new File(FileUtils.getExternalDirectory(), "Programa.mp3").exists());
        // Pending main-looper work is run before the second save.
        shadowOf(Looper.getMainLooper()).idle();
        name.setText("Noticias");
        edit.findViewById(R.id.record_name_btn_save).performClick();
        assertTrue(edit.isFinishing());
        // Renaming from the list finishes the screen without starting the list again.
        assertNull(shadowOf(AppHost.app()).peekNextStartedActivity());
        // Pausing and resuming the list makes it show the renamed file.
        controller.pause().resume();
        ListView list = controller.get().findViewById(R.id.records_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Noticias.mp3", ((Record) list.getAdapter().getItem(0)).getFileName());

        moreOption(firstRow(controller.get()), R.id.file_menu_delete);
        // Delete asks for confirmation; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(new File(FileUtils.getExternalDirectory(), "Noticias.mp3").exists());
        // With no rows left the list shows its empty view.
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.records_empty_view).getVisibility());
    }

    // Helpers

    private static View playerView(RadioActivity activity) {
        // Fragments are searched by type, since their order in the manager is not fixed by this
        // test.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PlayerFragment) return fragment.getView();
        }
        throw new AssertionError("no player tab");
    }

    private static File onlyRecording() {
        File[] files = FileUtils.getExternalDirectory().listFiles();
        // The file list is the failure message, so extra or missing files show up by name.
        assertEquals(Arrays.toString(files), 1, files.length);
        return files[0];
    }

    /** A finished recording in the records folder. */
    private static byte[] savedRecording(String name) throws IOException {
        File dir = FileUtils.getExternalDirectory();
        // mkdirs is needed because setUp deleted the folder.
        dir.mkdirs();
        byte[] bytes = new byte[4096];
        // The fixed seed 7 gives the same 4096 bytes on every run.
        new Random(7).nextBytes(bytes);
        Files.write(new File(dir, name).toPath(), bytes);
        return bytes;
    }

    private static View firstRow(RecordsActivity activity) {
        ListView list = activity.findViewById(R.id.records_list);
        // getView(0, null, list) builds a new row for the first item; it fails if the list is
        // empty.
        return list.getAdapter().getView(0, null, list);
    }

    private static void moreOption(View row, int itemId) {
        row.findViewById(R.id.item_file_btn_more_options).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The menu's click listener is called directly with the chosen item, as a tap on that item
        // would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    /**
     * A radio server with room for one listener: it streams to the first and answers 503 to the
     * others.
     */
    private static HttpServer oneListenerStation() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(System.getProperty("stubserver.host", "127.0.0.1"), 0), 0);
        // Daemon threads keep a stream still sleeping from holding the JVM open after the tests.
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "station");
            t.setDaemon(true);
            return t;
        });
        AtomicInteger listeners = new AtomicInteger();
        server.setExecutor(executor);
        server.createContext("/live", exchange -> {
            // The count never goes down, so once the first listener has come, every later request
            // gets 503, even after the first one disconnects.
            if (listeners.getAndIncrement() > 0) {
                // A length of -1 sends the 503 with no body.
                exchange.sendResponseHeaders(503, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
            // A length of 0 sends a chunked body with no set end.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                byte[] chunk = new byte[2048];
                // 2000 chunks of 2048 bytes, one every 125 ms, is 16 KiB a second for at most
                // about 250 s.
                for (int i = 0; i < 2000; i++) {
                    out.write(chunk);
                    out.flush();
                    Thread.sleep(125);
                }
            } catch (IOException | InterruptedException ignored) {
            }
        });
        server.start();
        return server;
    }
}
