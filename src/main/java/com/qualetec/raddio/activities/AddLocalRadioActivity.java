/*
 * Dialog-like screen where the user types a name, dial, stream URL and city to add a radio to the
 * locally stored list. ButterKnife binds the four fields and three buttons. Saving checks that
 * every field is non-empty, builds a Radio, puts it first in the list held by LocalRadiosManager,
 * reports it to analytics and closes.
 */
package com.qualetec.raddio.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beldatro.R;
import com.qualetec.manager.AnalyticsManager;
import com.qualetec.manager.LocalRadiosManager;
import com.qualetec.raddio.model.Ciudad;
import com.qualetec.raddio.model.Radio;
import com.qualetec.raddio.model.RadiosList;

import java.util.Random;

public class AddLocalRadioActivity extends Activity {

    public static final String ARG_RADIO = "radio";

    @BindView(R.id.new_radio_input_name)
    EditText mName;

    @BindView(R.id.new_radio_input_dial)
    EditText mDial;

    @BindView(R.id.new_radio_input_url)
    EditText mURL;

    @BindView(R.id.new_radio_input_city)
    EditText mCity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView; calling it after the content is set
        // makes Android throw.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_local_radio);
        // The window spans the full width but is only as tall as its content.
        getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Binding must follow setContentView, since the bound views exist only once the layout is
        // inflated.
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @OnClick(R.id.new_radio_btn_close)
    public void onClickOnClose() {
        finish();
    }

    @OnClick(R.id.new_radio_streaming_info)
    public void onClickOnInfoAboutStreaming(){
        Toast.makeText(this, "Debes introducir la URL con la que transmite la radio. " +
                "Por ej. \"http://stream.example:3456\" o \"http://130.456.435:3456/stream\"", Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.new_radio_btn_save)
    public void onClickOnSave() {
        // Every field is checked instead of stopping at the first empty one, so all missing fields
        // show their error at once. A field holding only spaces does not count as empty here.
        boolean cancel = false;

        if (mName.getText().toString().isEmpty()) {
            mName.setError(getString(R.string.error_field_required));
            cancel = true;
        }

        if (mDial.getText().toString().isEmpty()) {
            mDial.setError(getString(R.string.error_field_required));
            cancel = true;
        }

        if (mCity.getText().toString().isEmpty()) {
            mCity.setError(getString(R.string.error_field_required));
            cancel = true;
        }

        if (mURL.getText().toString().isEmpty()) {
            mURL.setError(getString(R.string.error_field_required));
            cancel = true;
        }

        if (!cancel) {
            String url = mURL.getText().toString().trim();
            // The id is a random int. Only the URL is trimmed; name, dial and city are stored
            // exactly as typed.
            Radio radio = new Radio(new Random().nextInt(), mName.getText().toString(), mDial.getText().toString(), url, true);
            // The city has no server id, so it gets id 0 and only the typed name.
            radio.setCity(new Ciudad(0, mCity.getText().toString()));

            // Add to the front of the local radios list
            RadiosList radiosList = LocalRadiosManager.getInstance(this).getRadios();
            radiosList.getRadios().add(0, radio);
            // setRadios receives the whole list, with the new radio at index 0.
            LocalRadiosManager.getInstance(this).setRadios(radiosList);

            AnalyticsManager.getInstance(this).trackAddLocalRadio(
                    radio.getNombre(),
                    radio.getDial(),
                    radio.getStreaming(),
                    radio.getCiudad());

            finish();
        }
    }
}
