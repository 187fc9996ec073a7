/*
 * Static accessors for one played-radio flag and two player ad dimensions, kept in one named
 * preferences file. Each method hands its read or write straight to PreferencesUtils with that
 * file name, and no state is held here.
 */
package com.qualetec.manager;

import android.content.Context;

import com.qualetec.utils.PreferencesUtils;

public class SharedPreferencesManager {
    private static final String FILE_NAME = "beldatroPreferences";
    private static final String KEY_PLAYED_RADIO = "playedRadio";
    private static final String KEY_PLAYERD_AD_WIDTH = "playerAdWidth";
    private static final String KEY_PLAYERD_AD_HEIGHT = "playerAdHeight";

    public static void setPlayedRadio(Context context, boolean value) {
        PreferencesUtils.setBooleanPrefrences(context,KEY_PLAYED_RADIO, value, FILE_NAME);
    }

    public static boolean userHasPlayedRadio(Context context) {
        // Returns false until setPlayedRadio has stored a value.
        return PreferencesUtils.getBooleanPrefrences(context,KEY_PLAYED_RADIO, false, FILE_NAME);
    }

    public static int getPlayerAdWidth(Context context) {
        // Width and height are kept under separate keys, so each setter changes only its own
        // value.
        return PreferencesUtils.getIntPrefrences(context, KEY_PLAYERD_AD_WIDTH, FILE_NAME);
    }

    public static int getPlayerAdHeight(Context context) {
        return PreferencesUtils.getIntPrefrences(context, KEY_PLAYERD_AD_HEIGHT, FILE_NAME);
    }

    public static void setKeyPlayerdAdWidth(Context context, int width) {
        PreferencesUtils.setIntPrefrences(context, KEY_PLAYERD_AD_WIDTH, width, FILE_NAME);
    }

    public static void setKeyPlayerdAdHeight(Context context, int height) {
        PreferencesUtils.setIntPrefrences(context, KEY_PLAYERD_AD_HEIGHT, height, FILE_NAME);
    }

}
