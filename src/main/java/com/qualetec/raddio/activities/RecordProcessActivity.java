/*
 * Turns a finished recording into a clipped mp3 while showing a processing window. Extras supply
 * the source path, the clip length, the radio name, and whether to offer renaming. An mp4 source
 * is first converted to mp3 with FFmpeg, then clipRecord trims it by stream copy, and
 * onRecordFinished optionally opens RecordEditNameActivity before finishing. For M3U8 input
 * nothing starts in onCreate; the static onFinishM3U8 later runs clipRecord on the latest
 * instance. The cancel dialog sets the cancelled flag, which the FFmpeg callbacks read to decide
 * cleanup.
 */
package com.qualetec.raddio.activities;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beldatro.R;
import com.qualetec.manager.AnalyticsManager;
import com.qualetec.utils.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class RecordProcessActivity extends Activity {

    public static final String ARG_FILE_PATH = "filePath";
    public static final String ARG_SHOW_EDIT_NAME = "showEditName";
    public static final String ARG_RADIO_NAME = "radioName";
    public static final String ARG_DURATION = "duration";
    public static final String ARG_M3U8 = "isM3U8";

    /**
     * Weak, so the static field does not keep a closed activity alive. It is reassigned in each
     * onCreate, so it points at the newest instance.
     */
    private static WeakReference<RecordProcessActivity> INSTANCE;

    private String mRadioName;
    private Integer duration;
    private String mFilePath;
    private boolean mShowEditName;
    /**
     * Records that clipping succeeded, so choosing No on the cancel dialog can resume the handoff.
     */
    private boolean mRecordFinished;
    private AlertDialog mCancelDialog;

    private File outputSource;
    private File outputSourceClipped;

    private long ffmpegTaskId = 0;

    private boolean cancelled = false;
    private boolean mIsProcessingM3U8;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        INSTANCE = new WeakReference<>(RecordProcessActivity.this);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_processing_record);

        getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Touches outside the window do not close it.
        setFinishOnTouchOutside(false);

        ButterKnife.bind(this);

        if(getIntent().getExtras() != null){
            mFilePath = getIntent().getExtras().getString(ARG_FILE_PATH);
            // getInt yields 0 when the extra is missing.
            duration = getIntent().getExtras().getInt(ARG_DURATION);
            mRadioName = getIntent().getExtras().getString(ARG_RADIO_NAME);
            mShowEditName = getIntent().getExtras().getBoolean(ARG_SHOW_EDIT_NAME);
            // Extras are required: without them mFilePath stays null and the .mp4 check below
            // throws.
            outputSource = new File(mFilePath);
            mIsProcessingM3U8 = getIntent().getExtras().getBoolean(ARG_M3U8,false);
        }
        getIntent().removeExtra(ARG_FILE_PATH);
        getIntent().removeExtra(ARG_DURATION);

        if(!mIsProcessingM3U8) {
            // Any path containing ".mp4" anywhere is converted first; any other path is clipped
            // directly.
            if (mFilePath.contains(".mp4")) convertToMp3();
            else clipRecord();
        }
    }

    private void convertToMp3() {

        final File mp3File = FileUtils.getOutputMediaFile("Beldatro", mRadioName, FileUtils.MEDIA_TYPE_MP3);
        // -q:a 0 asks for the encoder's top VBR quality, and -map a keeps only audio streams. The
        // string is split on spaces into arguments, so the paths must not contain spaces.
        String command = String.format("-i %s -q:a 0 -map a %s", outputSource.getAbsolutePath(), mp3File.getAbsolutePath());

        try {
            ffmpegTaskId = FFmpeg.executeAsync(command.split(" "), new ExecuteCallback() {
                @Override
                public void apply(final long executionId, final int returnCode) {

                // On success the mp4 is deleted and the mp3 becomes the source that clipRecord
                // reads.
                if (returnCode == RETURN_CODE_SUCCESS) {
                    FileUtils.delete(outputSource);
                    outputSource = mp3File;
                    clipRecord();
                }

                else if (returnCode == RETURN_CODE_CANCEL) {
                    // Output is removed only when the cancel came from the dialog's Yes button.
                    if(cancelled) {
                        FileUtils.delete(mp3File);
                        FileUtils.delete(outputSource);
                    }
                }

                else {
                    // showError also finishes the activity.
                    showError();
                    FirebaseCrashlytics.getInstance().log("Record - onFailure convertToMp3");
                }
                }
            });
        } catch (Exception e ){
            FileUtils.delete(mp3File);
            FileUtils.delete(outputSource);
            showError();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    private void clipRecord(){
        // Stops an ongoing FFmpeg run before the clip starts.
        FFmpeg.cancel();
        outputSourceClipped = FileUtils.getOutputMediaFile("Beldatro", mRadioName, FileUtils.MEDIA_TYPE_MP3);
        // Any file already at the target path is removed first, since the command does not pass -y
        // to overwrite.
        FileUtils.delete(outputSourceClipped);

        // -ss 0 -t keeps the first duration seconds without re-encoding, e.g. duration 90 keeps
        // the opening 90 seconds of the source.
        String command = String.format("-ss 0 -t %d -i %s -c copy %s", duration, outputSource.getAbsolutePath(), outputSourceClipped.getAbsolutePath());

        try {
            ffmpegTaskId = FFmpeg.executeAsync(command.split(" "), new ExecuteCallback() {

                @Override
                public void apply(final long executionId, final int returnCode) {

                    if (returnCode == RETURN_CODE_SUCCESS) {
                        FileUtils.delete(outputSource);
                        outputSource = outputSourceClipped;
                        AnalyticsManager.getInstance(RecordProcessActivity.this).trackRecordCategoryEvent(getString(R.string.analytics_event_record_saved));
                        // The clipped file is kept as outputSource. Handoff is skipped if the user
                        // already confirmed cancel.
                        if(!cancelled)
                            onRecordFinished();
                    }

                    else if (returnCode == RETURN_CODE_CANCEL) {
                        if(cancelled) {
                            FileUtils.delete(outputSourceClipped);
                        }
                    }

                    else {
                        // On failure the partial clip is deleted and the failure is logged to
                        // analytics and Crashlytics before closing.
                        FileUtils.delete(outputSourceClipped);
                        AnalyticsManager.getInstance(RecordProcessActivity.this).trackRecordCategoryEvent(getString(R.string.analytics_event_record_save_error));
                        FirebaseCrashlytics.getInstance().log("Record - onFailure clipRecord");
                        showError();
                        finish();
                    }

                }
            });
        } catch (Exception e){
            // If the execution cannot even start, the clip is deleted but onRecordFinished still
            // runs, with outputSource still the unclipped file.
            FileUtils.delete(outputSourceClipped);
            onRecordFinished();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Waits while the cancel dialog is showing. Choosing "No" replays this call through
     * mRecordFinished. With mShowEditName false, the activity just closes.
     */
    private void onRecordFinished(){
        mRecordFinished = true;
        if(mCancelDialog != null && mCancelDialog.isShowing()) return;
        if(mShowEditName) {
            Intent intent = new Intent(this, RecordEditNameActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(RecordEditNameActivity.ARG_FILE_PATH, outputSource.getAbsolutePath());
            startActivity(intent);
        }
        finish();
    }

    @OnClick(R.id.processing_record_btn_cancel)
    public void onClickOnCancel(){

        // Kept in a field so onRecordFinished can tell whether the dialog is still showing.
        mCancelDialog = new AlertDialog.Builder(RecordProcessActivity.this)
                .setTitle(R.string.app_name)
                .setMessage(R.string.record_stop_process)
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // cancelled is set before FFmpeg.cancel so callbacks reporting
                            // RETURN_CODE_CANCEL see it and delete their outputs.
                            cancelled = true;
                            FFmpeg.cancel();
                            FileUtils.delete(outputSource);
                            FileUtils.delete(outputSourceClipped);
                            dialog.dismiss();
                            finish();
                        } catch (Exception ignored){}
                    }
                })
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cleared before the replay so onRecordFinished's showing check no longer
                        // blocks it.
                        mCancelDialog = null;
                        dialog.dismiss();
                        if(mRecordFinished) onRecordFinished();
                    }
                })
                .show();
    }

    private void showError() {
        Toast.makeText(this, R.string.error_save_record, Toast.LENGTH_SHORT).show();
        finish();
    }

    // Back is ignored while the record is being processed.
    @Override
    public void onBackPressed() {
    }

    /**
     * Runs clipRecord on the most recent instance. If the weak reference was cleared, get()
     * returns null and the resulting exception is caught and printed.
     */
    public static void onFinishM3U8() {
        try {
            if (INSTANCE != null)
               INSTANCE.get().clipRecord();
        } catch (Exception e){
            e.printStackTrace();
        }

    }
}
