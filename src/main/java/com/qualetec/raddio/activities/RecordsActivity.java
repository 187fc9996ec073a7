/*
 * Lists the recordings found in the app's external directory, newest first. Each entry shows the
 * file name, path, a formatted date and a duration read from media metadata. onResume routes
 * updateRecords through the permission dispatcher, so the list is rebuilt on every return to the
 * screen. Denying storage permission finishes the screen, and the empty view appears when nothing
 * is listed.
 */
package com.qualetec.raddio.activities;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beldatro.R;
import com.qualetec.manager.AnalyticsManager;
import com.qualetec.raddio.adapter.RecordsAdapter;
import com.qualetec.raddio.model.Record;
import com.qualetec.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class RecordsActivity extends BaseActivity {

    @BindView(R.id.records_list)
    ListView mListView;

    @BindView(R.id.records_empty_view)
    View mEmptyView;

    private RecordsAdapter mAdapter;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_records;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsManager.getInstance(this).trackScreen(getString(R.string.records_title));

        // The adapter starts empty; updateRecords fills it.
        mAdapter = new RecordsAdapter(RecordsActivity.this, R.layout.adapter_radio_simpleitem, new ArrayList<Record>());
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(mEmptyView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTitle(getString(R.string.records_title));
        setBackButtonEnabled(true);
        // Runs updateRecords directly when both storage permissions are held. Otherwise it
        // requests them, and the answer arrives in onRequestPermissionsResult.
        RecordsActivityPermissionsDispatcher.updateRecordsWithPermissionCheck(this);
    }

    public void updateRecords() {

            // Cleared first so repeated resumes do not duplicate entries.
            mAdapter.clear();
            File rootDirectory = FileUtils.getExternalDirectory();
            if (rootDirectory != null) {
                // listFiles returns null when the directory cannot be read, leaving the list
                // empty. No filter is applied, so every entry in the directory is listed.
                File[] files = rootDirectory.listFiles();
                List<File> sortedFiles = new ArrayList<>();
                if (files != null) {
                    for (File file : files) {
                        sortedFiles.add(file);
                    }
                }
                // Newest files first
                Collections.sort(sortedFiles, new Comparator<File>() {
                    @Override
                    public int compare(File file1, File file2) {
                        if (file1 == null || file2 == null) {
                            return 0;
                        }
                        // Subtracting file1 from file2 puts larger timestamps first. Returning the
                        // sign instead of casting the long to int avoids overflow, e.g. file1 at
                        // 1000 and file2 at 5000 gives 4000, so 1 and file2 comes first.
                        long diff = file2.lastModified() - file1.lastModified();
                        if (diff < 0) {
                            return -1;
                        } else if (diff > 0) {
                            return 1;
                        }
                        return 0;
                    }
                });
                for (File file : sortedFiles) {
                    Record record = new Record();
                    record.setFileName(FileUtils.getFileNameFromPath(file.getAbsolutePath()));
                    record.setFilePath(file.getAbsolutePath());
                    // Day, full month name in the default locale and year, joined by the literal
                    // word "de".
                    record.setDate(new SimpleDateFormat("dd 'de' MMMM 'de' yyyy").format(new Date(file.lastModified())));
                    // The duration is "" when the metadata cannot be read.
                    record.setDuration(getDuration(file));
                    mAdapter.add(record);
                }
            }

            mAdapter.notifyDataSetChanged();


    }

    /**
     * Called by the dispatcher when storage permission is refused.
     */
    void onPermissionsDenied() {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the dispatcher can act on its own request code; other codes are ignored
        // there.
        RecordsActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Returns "" when the metadata is missing or cannot be parsed. The retriever is released
     * either way.
     */
    private String getDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            String time;

            retriever.setDataSource(this, Uri.fromFile(file));
            // extractMetadata returns null when the duration is missing, so parseInt throws and
            // the method returns "".
            int millis = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

            // For example, 3725000 ms gives 5 s, 2 m and 1 h, formatted as "1h, 2m, 5s". Hours are
            // taken mod 24, so whole days are dropped.
            int seconds = (millis / 1000) % 60;
            int minutes = (millis / (1000 * 60)) % 60;
            int hours = (millis / (1000 * 60 * 60)) % 24;

            // Leading zero units are omitted, so 45000 ms gives "45s".
            if (hours > 0) time = String.format("%dh, %dm, %ds", hours, minutes, seconds);
            else if (minutes > 0) time = String.format("%dm, %ds", minutes, seconds);
            else time = String.format("%ds", seconds);
            return time;
        } catch (Exception e){
            return "";
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }

    @OnClick(R.id.toolbar_back_button)
    public void onClickOnBack() {
        onBackPressed();
    }
}
