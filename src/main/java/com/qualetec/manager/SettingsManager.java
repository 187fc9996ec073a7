/*
 * Persists one Settings object as JSON under a single key in a private SharedPreferences file. It
 * is loaded once, when the shared instance is created, and cached in memory. setSettings updates
 * the cache and commits it to storage, while resetSettings clears both.
 */
package com.qualetec.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.qualetec.raddio.model.Filter;
import com.qualetec.raddio.model.Settings;

public class SettingsManager {
    private static final String FILE_NAME = "SettingsManager";
    private static final String KEY = "settings-2";
    private static SettingsManager INSTANCE = null;
    private Settings settings = null;
    private Gson gson = null;
    private SharedPreferences userPreferences;

    private SettingsManager(Context context) {
        gson = new GsonBuilder().create();
        userPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        // When nothing is stored, Gson returns null for the empty default string, so settings
        // stays null and getSettings returns null until setSettings runs. A stored Settings
        // without filters gets an empty Filter.
        settings = reloadSettings();
        if (settings != null && settings.getFilters() == null) {
            settings.setFilters(new Filter());
        }
    }

    public static SettingsManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (SettingsManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SettingsManager(context);
                }
            }
        }
        return INSTANCE;
    }

    private void saveSettings(Settings settings) {
        SharedPreferences.Editor editor = userPreferences.edit();
        editor.putString(KEY, gson.toJson(settings));
        editor.commit();
    }

    private Settings reloadSettings() {
        try {
            String json = userPreferences.getString(KEY, "");
            return gson.fromJson(json, Settings.class);
        } catch (JsonSyntaxException ex) {
            // Stored text that is not valid JSON falls back to a new Settings, and the constructor
            // then fills in its filters if they are null.
            return new Settings();
        }
    }

    public void resetSettings(Context context) {
        settings = null;
        SharedPreferences.Editor editor = userPreferences.edit();
        editor.putString(KEY, "");
        editor.commit();
    }

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
        saveSettings(settings);
    }
}
