/*
 * Shows a dialog-sized form where the user reports a radio, passed in the launching intent's
 * extras, by entering an email and a message. Sending checks both fields, builds one text from
 * them and hands it with the radio to the app's API controller, then closes. The close button just
 * finishes.
 */
package com.qualetec.raddio.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beldatro.R;
import com.jalnetro.RaddioApplication;
import com.qualetec.raddio.model.Radio;

public class ReportActivity extends Activity {
    public static final String ARG_RADIO = "radio";

    @BindView(R.id.report_input_email) EditText mEmail;
    @BindView(R.id.report_input_message) EditText mMessage;
    private Radio mRadio;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView; Android throws if it
        // comes later.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_report_radio_offline);
        // Applied after the content is set so the window spans the screen width but is only as
        // tall as the form.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        ButterKnife.bind(this);

        if (getIntent().getExtras()!=null &&
                getIntent().getExtras().containsKey(ARG_RADIO)) {
            mRadio = (Radio) getIntent().getExtras().getSerializable(ARG_RADIO);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @OnClick(R.id.report_btn_close)
    public void onClickOnClose() {
        finish();
    }

    @OnClick(R.id.report_btn_send)
    public void onClickOnSend() {
        // Both fields are checked before anything returns, so each empty one gets its own error at
        // once. With no radio in the extras, a valid form neither sends nor closes.
        boolean valid = true;

        String email = mEmail.getText().toString();
        String message = mMessage.getText().toString();

        if (email.isEmpty()) {
            mEmail.setError(getString(R.string.validation_email));
            valid = false;
        }

        if (message.isEmpty()) {
            mMessage.setError(getString(R.string.error_message_required));
            valid = false;
        }

        if (valid && mRadio != null) {
            // For email x and message y the sent text is "De: x. Mensaje: y".
            String mensaje = String.format("De: %s. Mensaje: %s",
                    mEmail.getText().toString(),
                    mMessage.getText().toString());

            RaddioApplication.getAPIController().reportarRadio(mRadio, mensaje);

            finish();
        }
    }
}
