/*
 * Stores the user's local radios as one JSON RadiosList in a private SharedPreferences file and
 * keeps the decoded list in memory on a shared instance. Loading happens only once, in the
 * constructor. setRadios replaces the in-memory list and commits it, while resetRadios clears
 * both.
 */
package com.qualetec.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.qualetec.raddio.model.RadiosList;

import java.util.ArrayList;

public class LocalRadiosManager {
    private static final String FILE_NAME = "LocalRadiosManager";
    private static final String KEY = "localRadios";
    private static LocalRadiosManager INSTANCE = null;
    private RadiosList radios = null;
    private Gson gson = null;
    private SharedPreferences userPreferences;

    private LocalRadiosManager(Context context) {
        gson = new GsonBuilder().create();
        userPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        // Gson returns null for the empty default string when nothing is stored, so the checks
        // below replace it with an empty list.
        radios = reloadRadios();

        if (radios == null) {
            radios = new RadiosList();
        }

        if (radios.getRadios() == null) {
            radios.setRadios(new ArrayList<>());
        }
    }

    public static LocalRadiosManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (LocalRadiosManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LocalRadiosManager(context);
                }
            }
        }
        return INSTANCE;
    }

    private void saveRadios(RadiosList radios) {
        SharedPreferences.Editor editor = userPreferences.edit();
        editor.putString(KEY, gson.toJson(radios));
        editor.commit();
    }

    private RadiosList reloadRadios() {
        try {
            String json = userPreferences.getString(KEY, "");
            return gson.fromJson(json, RadiosList.class);
        } catch (JsonSyntaxException ex) {
            return new RadiosList();
        }
    }

    /**
     * Nothing reloads the list afterwards, so getRadios returns null until setRadios is called
     * again.
     */
    public void resetRadios(Context context) {
        radios = null;
        SharedPreferences.Editor editor = userPreferences.edit();
        editor.putString(KEY, "");
        editor.commit();
    }

    public RadiosList getRadios() {
        return radios;
    }

    public void setRadios(RadiosList radios) {
        this.radios = radios;
        saveRadios(radios);
    }
}
