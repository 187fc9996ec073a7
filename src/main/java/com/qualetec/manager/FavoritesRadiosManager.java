/*
 * Keeps the user's favorite radios as one JSON-encoded RadiosList in a private SharedPreferences
 * file, mirrored by an in-memory copy on a single shared instance. Reads go through getRadios,
 * which reloads from storage only after resetRadios has cleared the in-memory list. saveRadio,
 * removeRadio and setRadios each replace the in-memory list and write the whole list back with
 * commit.
 */
package com.qualetec.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.qualetec.raddio.model.Radio;
import com.qualetec.raddio.model.RadiosList;

import java.util.ArrayList;
import java.util.List;

public class FavoritesRadiosManager {
    private static final String FILE_NAME = "FavoritesRadiosManager";
    private static final String KEY = "favoritesRadios";
    private static FavoritesRadiosManager INSTANCE = null;
    private RadiosList radios = null;
    private Gson gson = null;
    private SharedPreferences userPreferences;

    private FavoritesRadiosManager(Context context) {
        gson = new GsonBuilder().create();
        userPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        // Gson returns null for the empty default string when nothing is stored yet, so the two
        // checks below always leave a list whose inner list is not null.
        radios = reloadRadios();

        if (radios == null) {
            radios = new RadiosList();
        }

        if (radios.getRadios() == null) {
            radios.setRadios(new ArrayList<Radio>());
        }
    }

    public static FavoritesRadiosManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (FavoritesRadiosManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FavoritesRadiosManager(context);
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
        } catch (JsonSyntaxException ex) { }
        // Reached only when the stored text is not valid JSON for RadiosList; its inner list may
        // still be null, which the constructor and getRadios replace.
        return new RadiosList();
    }

    public void resetRadios(Context context) {
        this.radios = null;
        SharedPreferences.Editor editor = userPreferences.edit();
        editor.putString(KEY, "");
        editor.commit();
    }

    public RadiosList getRadios() {
        if (radios == null) {
            radios = reloadRadios();
            // After resetRadios the stored value is empty, which reads back as no list.
            if (radios == null || radios.getRadios() == null) {
                radios = new RadiosList();
                radios.setRadios(new ArrayList<Radio>());
            }
        }
        return radios;
    }

    /**
     * Matches by id only and returns the stored instance for the first match, or null when none
     * matches; target must not be null.
     */
    public Radio findRadio(Radio target) {
        for (Radio radio : getRadios().getRadios()) {
            if (target.getId() == radio.getId()) {
                return radio;
            }
        }
        return null;
    }

    public boolean isFavorite(Radio radio) {
        Radio stored = findRadio(radio);
        // A radio counts as a favorite only when a stored copy with the same id has its flag set;
        // the flag on the argument itself is not read.
        return (stored != null && stored.isFavorite());
    }

    /**
     * Drops every entry with this id, so stored ids [3, 7, 3] with id 3 leave [7], then saves the
     * result; an id that is absent still rewrites the unchanged list.
     */
    public void removeRadio(int id) {
        RadiosList radios = getRadios();
        List<Radio> remaining = new ArrayList<Radio>();
        for (Radio item : radios.getRadios()) {
            if (id != item.getId()) {
                remaining.add(item);
            }
        }

        radios.setRadios(remaining);
        setRadios(radios);
    }

    public void saveRadio(Radio radio) {
        RadiosList radios = getRadios();
        // Sets the flag on the caller's own object before adding it, and does not look for an
        // existing entry with the same id, so saving the same radio twice stores two entries.
        radio.setFavorite(true);
        radios.getRadios().add(radio);
        setRadios(radios);
    }

    public void setRadios(RadiosList radios) {
        this.radios = radios;
        saveRadios(radios);
    }
}
