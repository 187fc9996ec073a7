/*
 * Shows an autoplay switch backed by SettingsManager. The switch is set from the stored settings
 * in onCreate and written back in onPause, so leaving the screen in any way saves it. The toolbar
 * back button uses the default back behaviour.
 */
package com.qualetec.raddio.activities;

import android.os.Bundle;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.beldatro.R;
import com.qualetec.manager.SettingsManager;
import com.qualetec.raddio.model.Settings;

public class SettingsActivity extends BaseActivity {

    @BindView(R.id.settings_player_autoplay)
    SwitchCompat mAutoplay;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadSettings();
        trackScreenName(getString(R.string.analytics_screen_settings));
    }


    /**
     * With no stored settings the switch keeps its layout default.
     */
    private void loadSettings() {
        Settings settings = SettingsManager.getInstance(this).getSettings();
        if (settings != null) {
            mAutoplay.setChecked(settings.isAutoplayEnabled());
        }
    }

    /**
     * Creates a fresh Settings object when none is stored, so the first save still persists the
     * switch state.
     */
    public void saveSettings() {
        Settings settings = SettingsManager.getInstance(this).getSettings();
        if (settings == null) {
            settings = new Settings();
        }
        settings.setAutoplay(mAutoplay.isChecked());
        SettingsManager.getInstance(this).setSettings(settings);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTitle(getString(R.string.screen_title_settings));
        setBackButtonEnabled(true);
    }

    @OnClick(R.id.toolbar_back_button)
    public void onClickOnBack() {
        onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveSettings();
    }
}
