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

public class RecentRadiosManager {
    /**
     * This names the same preferences file that LocalRadiosManager uses. The two are kept apart
     * only by their KEY values, and changing this leaves existing recents unread.
     */
    private static final String FILE_NAME = "LocalRadiosManager";
    private static final String KEY = "recentRadios";
    private static RecentRadiosManager INSTANCE = null;
    private RadiosList radios = null;
    private Gson gson = null;
    private SharedPreferences userPreferences;

    private RecentRadiosManager(Context context) {
        gson = new GsonBuilder().create();
        userPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        radios = reloadRadios();

        if (radios == null) {
            radios = new RadiosList();
        }

        if (radios.getRadios() == null) {
            radios.setRadios(new ArrayList<Radio>());
        }
    }

    public static RecentRadiosManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (RecentRadiosManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RecentRadiosManager(context);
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
     * After this, getRadios gives an empty list until setRadios runs.
     */
    public void resetRadios(Context context) {
        radios = null;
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

    public void setRadios(RadiosList radios) {
        this.radios = radios;
        saveRadios(radios);
    }

    /**
     * Filters the stored copy rather than the in-memory list, then replaces both with the result.
     * Nothing is written when nothing is stored or the stored list is null.
     */
    public void removeRadio(int id) {
        RadiosList radios = reloadRadios();
        List<Radio> radiosFiltered = new ArrayList<Radio>();
        if (radios != null && radios.getRadios() != null) {
            for (Radio radio : radios.getRadios()) {
                if (radio.getId() != id) {
                    radiosFiltered.add(radio);
                }
            }
            radios.setRadios(radiosFiltered);

            setRadios(radios);
        }
    }
}
