/*
 * Sends app usage events to Firebase Analytics, each as a named event whose parameters are string
 * values packed into a Bundle. One shared instance holds the Context used for logging, and every
 * getInstance call overwrites that Context, so events go out through whichever Context was passed
 * last. Each track method builds a fresh Bundle and logs it at once; no state is kept between
 * calls.
 */
package com.qualetec.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.qualetec.raddio.model.Radio;

public class AnalyticsManager {
    /**
     * Created lazily on the first getInstance call, using double-checked locking on the class.
     */
    private static AnalyticsManager INSTANCE = null;
    private Context mContext;

    private AnalyticsManager(Context context) {
        mContext = context;
    }

    public static AnalyticsManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (AnalyticsManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AnalyticsManager(context);
                }
            }
        }

        // Runs on every call, not just the first, so a later caller's Context replaces the one
        // stored at creation.
        INSTANCE.mContext = context;

        return INSTANCE;
    }

    public void trackViewRadio(Radio radio) {
        // A null radio or a radio with no name logs nothing, while the other text fields fall back
        // to an empty string instead.
        if (radio != null && radio.getNombre() != null) {
            Bundle bundle = new Bundle();
            // The id is logged as its decimal text, so id 42 becomes "42".
            bundle.putString("id", String.valueOf(radio.getId()));
            bundle.putString("nombre", radio.getNombre());
            bundle.putString("pais", radio.getPais() != null ? radio.getPais() : "");
            bundle.putString("provincia", radio.getProvincia() != null ? radio.getProvincia() : "");
            // The local flag is logged as the string "si" or "no" rather than as a boolean
            // parameter.
            bundle.putString("es_local", radio.isLocal() ? "si" : "no");

            FirebaseAnalytics.getInstance(mContext).logEvent("radio", bundle);
        }
    }

    public void trackScreen(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("nombre_vista", name);

        FirebaseAnalytics.getInstance(mContext).logEvent("vista", bundle);
    }

    public void trackRecordCategoryEvent(String event) {
        Bundle bundle = new Bundle();
        bundle.putString("evento", event);

        FirebaseAnalytics.getInstance(mContext).logEvent("grabacion", bundle);
    }

    public void trackSearchLocation(String query) {
        Bundle bundle = new Bundle();
        bundle.putString("consulta", query);

        FirebaseAnalytics.getInstance(mContext).logEvent("buscar_ubicacion", bundle);
    }

    public void trackSelectLocation(String location) {
        Bundle bundle = new Bundle();
        bundle.putString("ubicacion", location);

        FirebaseAnalytics.getInstance(mContext).logEvent("seleccionar_ubicacion", bundle);
    }

    public void trackSelectGenre(String genre) {
        Bundle bundle = new Bundle();
        bundle.putString("genero", genre);

        FirebaseAnalytics.getInstance(mContext).logEvent("seleccionar_genero", bundle);
    }

    /**
     * Logs the four values as given, nulls included; trackDeleteLocalRadio uses the same parameter
     * keys under a different event name.
     */
    public void trackAddLocalRadio(String nombre, String dial, String url, String ciudad) {
        Bundle bundle = new Bundle();
        bundle.putString("nombre", nombre);
        bundle.putString("dial", dial);
        bundle.putString("url", url);
        bundle.putString("ciudad", ciudad);

        FirebaseAnalytics.getInstance(mContext).logEvent("agregar_radio_local", bundle);
    }

    public void trackDeleteLocalRadio(String nombre, String dial, String url, String ciudad) {
        Bundle bundle = new Bundle();
        bundle.putString("nombre", nombre);
        bundle.putString("dial", dial);
        bundle.putString("url", url);
        bundle.putString("ciudad", ciudad);

        FirebaseAnalytics.getInstance(mContext).logEvent("eliminar_radio_local", bundle);
    }
}
