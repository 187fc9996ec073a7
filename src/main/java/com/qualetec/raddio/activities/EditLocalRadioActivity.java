/*
 * Shows a form for editing a user-added local radio, prefilled from a Radio passed in the
 * launching intent. onCreate binds the four text fields, reads the Radio and fills them in. The
 * save handler checks that all four fields are filled, removes the stored entry whose id matches
 * the edited radio, and stores a newly built Radio at the head of the list kept by
 * LocalRadiosManager. Each removal and addition is reported to AnalyticsManager, and the window
 * closes after a successful save or when the close button is tapped.
 */
package com.qualetec.raddio.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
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

public class EditLocalRadioActivity extends Activity {

    public static final String ARG_RADIO = "radio";
    @BindView(R.id.new_radio_input_name)
    EditText mName;

    @BindView(R.id.new_radio_input_dial)
    EditText mDial;

    @BindView(R.id.new_radio_input_url)
    EditText mURL;

    @BindView(R.id.new_radio_input_city)
    EditText mCity;

    private Radio mRadio;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because window features can't be requested once content
        // is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_local_radio);
        // Set after the content view so the window spans the screen width but is only as tall as
        // the form.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ButterKnife.bind(this);

        // The launching intent has to carry extras, but the Radio under ARG_RADIO may be absent,
        // in which case loadRadioData leaves the fields empty.
        mRadio = (Radio) getIntent().getExtras().getSerializable(ARG_RADIO);
        loadRadioData();
    }

    private void loadRadioData() {
        if (mRadio != null) {
            mName.setText(mRadio.getNombre() != null ? mRadio.getNombre() : "");
            mDial.setText(mRadio.getDial() != null ? mRadio.getDial() : "");
            mURL.setText(mRadio.getStreaming() != null ? mRadio.getStreaming() : "");
            mCity.setText(mRadio.getCiudad() != null ? mRadio.getCiudad() : "");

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

    @OnClick(R.id.new_radio_btn_close)
    public void onClickOnClose() {
        finish();
    }

    @OnClick(R.id.new_radio_btn_save)
    public void onClickOnSave() {
        // Every field is checked, not just the first empty one, so all missing fields get an error
        // marker from one tap; nothing is saved while any field is empty.
        boolean isValid = true;
        if (mName.getText().toString().isEmpty()) {
            isValid = false;
            mName.setError(getString(R.string.error_field_required));
        }

        if (mDial.getText().toString().isEmpty()) {
            isValid = false;
            mDial.setError(getString(R.string.error_field_required));
        }

        if (mCity.getText().toString().isEmpty()) {
            isValid = false;
            mCity.setError(getString(R.string.error_field_required));
        }

        if (mURL.getText().toString().isEmpty()) {
            isValid = false;
            mURL.setError(getString(R.string.error_field_required));
        }

        if (isValid) {

            // The edited radio is replaced: the old entry is removed, then a new one is added at the top
            RadiosList radios = LocalRadiosManager.getInstance(this).getRadios();

            // Entries are matched by id only. Stopping right after remove keeps the for-each loop
            // from walking a list it has just changed.
            for (Radio radio : radios.getRadios()) {
                if (radio.getId() == mRadio.getId()) {
                    AnalyticsManager.getInstance(this).trackDeleteLocalRadio(mRadio.getNombre(),
                            mRadio.getDial(),
                            mRadio.getStreaming(),
                            mRadio.getCiudad());

                    radios.getRadios().remove(radio);
                    // The shortened list is stored right away, before the replacement is built.
                    LocalRadiosManager.getInstance(this).setRadios(radios);
                    break;
                }
            }

            // Only the URL is trimmed; name, dial and city are saved as typed.
            String url = mURL.getText().toString().trim();

            // The replacement gets a fresh random int id, so the saved entry's id differs from the
            // one it replaces.
            Radio editedRadio = new Radio(new Random().nextInt(), mName.getText().toString(), mDial.getText().toString(), url, true);
            // The city is wrapped as a Ciudad with id 0 and only the typed name.
            Ciudad ciudad = new Ciudad(0, mCity.getText().toString());
            editedRadio.setCity(ciudad);



            // The list is read again after the earlier setRadios, and the edited radio is inserted
            // at index 0 so it comes first.
            RadiosList localRadios = LocalRadiosManager.getInstance(this).getRadios();
            localRadios.getRadios().add(0, editedRadio);
            LocalRadiosManager.getInstance(this).setRadios(localRadios);
            // Analytics receives the city straight from the text field.
            AnalyticsManager.getInstance(this).trackAddLocalRadio(editedRadio.getNombre(), editedRadio.getDial(), editedRadio.getStreaming(), mCity.getText().toString());
            finish();
        }
    }

    @OnClick(R.id.new_radio_streaming_info)
    public void onClickOnInfoAboutStreaming() {
        // Shown as a long toast when the streaming info view is tapped.
        Toast.makeText(this, "Debe introducir la URL en que se transmite la radio. Por ej. \"http://streaming.example:3456\" o \"http://203.0.113.10:3456/stream\"", Toast.LENGTH_LONG).show();
    }
}
