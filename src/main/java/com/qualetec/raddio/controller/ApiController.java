/*
 * Sends radio-related requests through the Retrofit service from ApiClient and turns each reply
 * into a callback, a toast or a log line. validateRadio, getRadio and searchLocations each keep
 * their latest Call in a field and cancel it when called again, so a new request replaces an older
 * one of the same kind. That replacement only works across calls on the same ApiController
 * instance, because the fields are not static. getRadio, reportarRadio and searchLocations check
 * connectivity first and show a toast instead of sending anything when offline. Context, locale
 * and, for location search, the current country id all come from the RaddioApplication singleton.
 */
package com.qualetec.raddio.controller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.beldatro.R;
import com.jalnetro.RaddioApplication;
import com.qualetec.manager.ErrorManager;
import com.qualetec.network.ApiClient;
import com.qualetec.raddio.callbacks.BooleanCallback;
import com.qualetec.raddio.callbacks.RadioCallback;
import com.qualetec.raddio.callbacks.UbicacionesCallback;
import com.qualetec.raddio.model.ErrorData;
import com.qualetec.raddio.model.Radio;
import com.qualetec.raddio.model.ResponseLocations;
import com.qualetec.raddio.model.Ubicacion;
import com.qualetec.raddio.model.request.RequestReportRadio;
import com.qualetec.raddio.model.request.RequestVisit;
import com.qualetec.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiController {
    private static final String TAG = "Beldatro ApiController";
    /**
     * Latest validation call, kept so the next validateRadio can cancel it before starting
     * another.
     */
    private Call<Radio> mLastValidateRadio;
    /**
     * Latest detail call; each new getRadio cancels and replaces it.
     */
    private Call<Radio> mLastGetRadioRequest;
    /**
     * Latest location search. Unlike the other two fields, it is not cleared after cancel, and
     * onFailure uses isCanceled to stay quiet for a search that a newer one replaced.
     */
    private Call<ResponseLocations> mLastSearchLocationsRequest;

    private static String BASE_URL = "https://m.streamhub.example/api";
    private static String UUID;


    /**
     * Checks network state through the application context, so callers need not pass one.
     */
    private boolean isConnected() {
        return Utils.isConnected(RaddioApplication.getInstance().getApplicationContext());
    }

    /**
     * Reports through onSuccess whether the server returned a body for this id and locale. A 2xx
     * reply with a non-null body yields true, and any other reply yields false. BooleanCallback
     * has no error method, so no error text is ever passed.
     */
    public void validateRadio(final int id, final BooleanCallback callback) {
        // Cancel any previous request
        if (mLastValidateRadio != null) {
            mLastValidateRadio.cancel();
            mLastValidateRadio = null;
        }

        mLastValidateRadio = ApiClient.getServiceClient(RaddioApplication.getInstance().getApplicationContext()).validateRadio(id, RaddioApplication.getLocale());
        mLastValidateRadio.enqueue(new Callback<Radio>() {
            @Override
            public void onResponse(Call<Radio> call, Response<Radio> response) {
                if (response.isSuccessful() && response.body()!= null) {
                    callback.onSuccess(true);
                } else {
                    callback.onSuccess(false);
                }
            }

            @Override
            public void onFailure(Call<Radio> call, Throwable t) {
                callback.onSuccess(true);
            }
        });
    }

    /**
     * Fetches one radio's details for the current locale. When offline it shows a toast and
     * returns without calling the callback, so a caller waiting on the callback receives nothing.
     */
    public void getRadio(final int radioId, final RadioCallback callback) {
        if (!isConnected()) {
            Utils.Toast(RaddioApplication.getInstance(), R.string.no_connection);
            return;
        }
        // Cancel any previous request
        if (mLastGetRadioRequest != null) {
            mLastGetRadioRequest.cancel();
            mLastGetRadioRequest = null;
        }

        mLastGetRadioRequest = ApiClient.getServiceClient(RaddioApplication.getInstance().getApplicationContext()).getRadioDetail(radioId, RaddioApplication.getLocale());
        mLastGetRadioRequest.enqueue(new Callback<Radio>() {
            @Override
            public void onResponse(Call<Radio> call, Response<Radio> response) {
                if (response.isSuccessful() && response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    // A non-2xx or empty reply has its error body parsed as ErrorData JSON to get
                    // the server's message. Bad JSON, a missing error object or a null error body
                    // throws and falls through to the fixed message. For example, a 200 reply with
                    // an empty body has no error body, so string() fails and the fixed message is
                    // used.
                    try {
                        Gson gson = new Gson();
                        ErrorData errorData = gson.fromJson(response.errorBody().string(), ErrorData.class);
                        String msg = errorData.getError().getErrorMessage();
                        callback.onError(msg);
                    } catch (Exception e) {
                        callback.onError("Ha ocurrido un error al obtener la informacion de la radio");
                    }
                }
            }
            @Override
            public void onFailure(Call<Radio> call, Throwable t) {
                // IOException failures, which cover network faults, get a different message from
                // any other throwable.
                if (t instanceof IOException) {
                    callback.onError("");
                } else {
                    callback.onError("Ha ocurrido un error al obtener la informacion de la radio");
                }
            }
        });
    }

    /**
     * Sends a report with the given reason and the radio's id; the result reaches the user only as
     * a toast. A 2xx reply shows the thank-you text, and any other reply or failure shows the
     * error text. Nothing is returned to the caller.
     */
    public void reportarRadio(Radio radio, String motivo) {
        if (!isConnected()) {
            Utils.Toast(RaddioApplication.getInstance(), R.string.no_connection);
            return;
        }
        RequestReportRadio request = new RequestReportRadio(motivo, radio.getId());
        ApiClient.getServiceClient(RaddioApplication.getInstance()).reportRadio(request).enqueue(new Callback<RequestReportRadio>() {
            @Override
            public void onResponse(Call<RequestReportRadio> call, Response<RequestReportRadio> response) {
                if (response.isSuccessful()) {
                    Utils.Toast(RaddioApplication.getInstance(), R.string.tanks_by_report);
                } else {
                    Utils.Toast(RaddioApplication.getInstance(), R.string.error_report);
                }
            }

            @Override
            public void onFailure(Call<RequestReportRadio> call, Throwable t) {
                Utils.Toast(RaddioApplication.getInstance(), R.string.error_report);
            }
        });
    }

    /**
     * Records a visit to the radio, stamped with the current device time and the given origin, and
     * only logs the outcome. There is no connectivity check here, so a call made while offline
     * simply ends in onFailure.
     */
    public void visit(Radio radio, String origin, int tab){
        String uid = "1";
        int idServer = 1;
        Date date = new Date();

        RequestVisit track = new RequestVisit(radio.getId(), date, origin, uid, idServer);
        ApiClient.getServiceClient(RaddioApplication.getInstance()).trackVisit(track).enqueue(new Callback<RequestVisit>() {
            @Override
            public void onResponse(Call<RequestVisit> call, Response<RequestVisit> response) {
                if (response.isSuccessful()) {
                    Log.i("Beldatro", "Track radio visit OK");
                } else {
                    Log.i("Beldatro", "Error tracking radio visit");
                }
            }

            @Override
            public void onFailure(Call<RequestVisit> call, Throwable t) {
                Log.i("Beldatro", "Error tracking radio visit");
            }
        });
    }

    /**
     * Searches for countries, states and cities matching the query within the current country, and
     * hands the callback one flat list tagged by kind.
     */
    public void searchLocations(final String query, final UbicacionesCallback cb) {
        // The previous search is cancelled before the connectivity check, so a call made while
        // offline still stops an older search. The empty catch swallows any exception from the
        // cancel.
        try {
            // Cancel any previous request
            if (mLastSearchLocationsRequest != null) {
                mLastSearchLocationsRequest.cancel();
            }
        } catch (Exception e) {}
        if (!isConnected()) {
            Utils.Toast(RaddioApplication.getInstance(), R.string.no_connection);
            return;
        }
        // The country id is read directly from getPaisLocation, so if that returns null this line
        // throws before any request is sent.
        mLastSearchLocationsRequest = ApiClient.getServiceClient(RaddioApplication.getInstance()).locationsByName(query, RaddioApplication.getPaisLocation().getId(), RaddioApplication.getLocale());
        mLastSearchLocationsRequest.enqueue(new Callback<ResponseLocations>() {
            @Override
            public void onResponse(Call<ResponseLocations> call, Response<ResponseLocations> response) {
                try {
                    if (response.isSuccessful()) {
                        // Entries are added as countries, then states, then cities, each tagged
                        // with its Tipo before it is added. A null list from the server is
                        // skipped, and a null body hands an empty list to onSuccess. For example,
                        // two countries and one city give three entries, with the city last.
                        List<Ubicacion> ubicaciones = new ArrayList<>();

                        ResponseLocations responseLocations = response.body();
                        if (responseLocations != null) {
                            // Paises
                            if (responseLocations.getCountries() != null) {
                                for (Ubicacion ubicacion : responseLocations.getCountries()) {
                                    ubicacion.setTipo(Ubicacion.Tipo.PAIS);
                                    ubicaciones.add(ubicacion);
                                }
                            }
                            // Provincias
                            if (responseLocations.getStates() != null) {
                                for (Ubicacion ubicacion : responseLocations.getStates()) {
                                    ubicacion.setTipo(Ubicacion.Tipo.PROVINCIA);
                                    ubicaciones.add(ubicacion);
                                }
                            }
                            // Ciudades
                            if (responseLocations.getCities() != null) {
                                for (Ubicacion ubicacion : responseLocations.getCities()) {
                                    ubicacion.setTipo(Ubicacion.Tipo.CIUDAD);
                                    ubicaciones.add(ubicacion);
                                }
                            }
                        }
                        cb.onSuccess(ubicaciones);
                    } else {
                        // A non-2xx reply is logged to Crashlytics with its status code and passed
                        // to ErrorManager before onError runs.
                        FirebaseCrashlytics.getInstance().log("onResponse searchLocations not successful: " + response.code());
                        ErrorManager.handleError(RaddioApplication.getInstance(), response.errorBody(), null);
                        cb.onError();
                    }
                } catch (Exception e) {
                    ErrorManager.handleError(RaddioApplication.getInstance(), response.errorBody(), null);
                    cb.onError();
                }
            }
            @Override
            public void onFailure(Call<ResponseLocations> call, Throwable t) {
                // A search cancelled by a newer one is not a failure of the newer one.
                if (!call.isCanceled()) {
                    // Every non-cancelled failure is reported as a network error type, whatever
                    // the throwable was.
                    ErrorManager.handleError(RaddioApplication.getInstance(), ErrorManager.ErrorType.NETWORK);
                    cb.onError();
                }
            }
        });
    }
}
