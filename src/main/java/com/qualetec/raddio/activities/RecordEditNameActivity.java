/*
 * Dialog-style screen that renames a recorded mp3. It takes the file path from an extra and
 * prefills the input with the file name without ".mp3". On save it renames the file to the typed
 * name plus ".mp3" and, by default, opens RecordsActivity. Close finishes without renaming.
 */
package com.qualetec.raddio.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beldatro.R;
import com.qualetec.utils.FileUtils;

import java.io.File;

public class RecordEditNameActivity extends Activity {

    public static final String ARG_FILE_PATH = "filePath";
    public static final String ARG_SEND_TO_RECORDS = "sendToRecords";

    @BindView(R.id.record_name_input)
    EditText mName;

    private String mFileName;
    private String mFilePath;
    private boolean mSendToRecordsOnFinish;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature must be requested before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_save_record);

        // Width fills the screen while height fits the content.
        getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        ButterKnife.bind(this);

        if(getIntent().getExtras() != null){
            mFilePath = getIntent().getExtras().getString(ARG_FILE_PATH);
            // Every ".mp3" occurrence is removed, e.g. "show.mp3" becomes "show".
            mFileName = FileUtils.getFileNameFromPath(mFilePath).replace(".mp3", "");
            // Defaults to true when the extra is absent.
            mSendToRecordsOnFinish = getIntent().getExtras().getBoolean(ARG_SEND_TO_RECORDS, true);
        }
        // The path is already copied into mFilePath, so only the intent's copy is dropped.
        getIntent().removeExtra(ARG_FILE_PATH);
        mName.setText(mFileName);
    }

    @OnClick(R.id.record_btn_close)
    public void onClickOnClose(){
        finish();
    }

    @OnClick(R.id.record_name_btn_save)
    public void onClickOnSend(){
        // The input is not trimmed, so a name of only spaces passes this check.
        if(mName.getText().toString().isEmpty()){
            mName.setError(getString(R.string.error_field_required));
        } else {
            File source = new File(mFilePath);
            // The new name is always the raw input with ".mp3" appended.
            FileUtils.rename(source, mName.getText().toString() + ".mp3");

            if(mSendToRecordsOnFinish) {
                Toast.makeText(this, getString(R.string.record_ok), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, RecordsActivity.class));
            }

            finish();
        }
    }

}
