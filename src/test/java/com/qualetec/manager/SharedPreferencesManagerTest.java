package com.qualetec.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPreferencesManagerTest {
    @Test
    public void playedRadioFlagPersists() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(SharedPreferencesManager.userHasPlayedRadio(context));
        SharedPreferencesManager.setPlayedRadio(context, true);
        assertTrue(SharedPreferencesManager.userHasPlayedRadio(context));
    }
}
