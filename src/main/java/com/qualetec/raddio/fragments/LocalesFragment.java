/*
 * Shows radio stations near the user in a paged list, either for a city saved in settings or for
 * the device's current position. updateRadiosAll picks the source: a saved or already chosen city
 * goes to getByCity, otherwise the location manager is asked for one fix, whose callback stores
 * lat and lng and calls getByCoordinates. Both requests page with the inherited CURRENT_PAGE and
 * PAGE_SIZE, and either pass results to loadRadios or switch to the empty view. The location
 * manager is built in onCreate, which runs before onCreateView, and it is given this fragment's
 * resume, pause, destroy, activity-result and permission callbacks.
 */
package com.qualetec.raddio.fragments;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mindorks.placeholderview.InfinitePlaceHolderView;
import com.beldatro.R;
import com.jalnetro.RaddioApplication;
import com.qualetec.manager.ErrorManager;
import com.qualetec.manager.SettingsManager;
import com.qualetec.network.ApiClient;
import com.qualetec.raddio.activities.SelectCityActivity;
import com.qualetec.raddio.model.Ciudad;
import com.qualetec.raddio.model.Filter;
import com.qualetec.raddio.model.Radio;
import com.qualetec.raddio.model.ResponseRadios;
import com.qualetec.raddio.model.Settings;
import com.qualetec.utils.ApplicationData;
import com.yayandroid.locationmanager.LocationManager;
import com.yayandroid.locationmanager.configuration.DefaultProviderConfiguration;
import com.yayandroid.locationmanager.configuration.GooglePlayServicesConfiguration;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;
import com.yayandroid.locationmanager.configuration.PermissionConfiguration;
import com.yayandroid.locationmanager.constants.ProviderType;
import com.yayandroid.locationmanager.listener.LocationListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragmento para mostrar radios locales
 */
public class LocalesFragment extends RadiosListBaseFragment {

    @BindView(R.id.allRadiosListView)
    InfinitePlaceHolderView placeHolderView;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.empty_list)
    View emptyView;

    @BindView(R.id.allradios_select_location)
    TextView inputLocation;

    @BindView(R.id.root_container)
    View mRootContainer;

    private View view;
    private LocationManager locationManager;
    private double lat;
    private double lng;
    /**
     * Static, so every instance of this fragment shares one filter; it is rewritten from the
     * chosen city before each city request.
     */
    private static Filter CURRENT_FILTER = new Filter();
    public static int REQUEST_LOCATION = 453;

    /**
     * Last city used. Once set it is kept for the life of this fragment, so later refreshes still
     * use it even if settings no longer hold a city.
     */
    private Ciudad ciudad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_locales, container, false);
        ButterKnife.bind(this, view);
        trackScreenName(getString(R.string.analytics_screen_locals));
        super.init(refreshLayout, placeHolderView, emptyView);

        // The pull-to-refresh gesture is switched off for this screen.
        refreshLayout.setEnabled(false);

        // The first load happens here; locationManager already exists because onCreate runs before
        // onCreateView.
        updateRadiosAll();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded so the location library follows this fragment's lifecycle.
        locationManager.onResume();
        setTitle(getString(R.string.screen_title_locales));
        setBackButtonEnabled(true);
    }

    @Override
    public void updateRadiosAll() {
        Settings settings = SettingsManager.getInstance(getActivity()).getSettings();
        // A city stored in settings wins over the device location and replaces any earlier ciudad.
        if (settings.getCityForNearbySection() != null) {
            ciudad = settings.getCityForNearbySection();
            int countryId = ciudad.getState().getCountryId();
            int stateId = ciudad.getStateId();
            int cityId = ciudad.getId();
            CURRENT_FILTER.setQuery("").setPais(countryId).setProvincia(stateId).setCiudad(cityId).setPage(1);
            inputLocation.setText(ciudad.getRawQuery());
        }
        // With no city, one location fix is requested; its result arrives in onLocationChanged or
        // onLocationFailed, set up in onCreate.
        if (ciudad != null)
            getByCity();
        else
            locationManager.get();
    }

    @Override
    public void updateRadios() {
        // Fetches nothing: it marks the placeholder as having no more items, ends its loading
        // state and hides progress.
        mPlaceHolder.noMoreToLoad();
        mPlaceHolder.loadingDone();
        hideProgress();
    }

    /**
     * Asks the server for stations around lat and lng. The two index arguments are
     * (CURRENT_PAGE-1)*PAGE_SIZE and CURRENT_PAGE*PAGE_SIZE, so with a page size of 30, page 1
     * sends 0 and 30 and page 2 sends 30 and 60.
     */
    private void getByCoordinates() {
        // Only the first page shows progress and the toast, and saves the coordinates through
        // ApplicationData as strings built by concatenation.
        if (CURRENT_PAGE == 1) {
            showProgress();
            Toast.makeText(getActivity(), "Buscando radios por cercanía...", Toast.LENGTH_SHORT).show();
            ApplicationData.setLatitud(getActivity(), lat+"");
            ApplicationData.setLongitud(getActivity(), lng+"");
        }

        // Pages of 30 radios
        ApiClient.getServiceClient(getActivity()).getRadiosByCoordinates(lat, lng, (CURRENT_PAGE -1)*PAGE_SIZE, (CURRENT_PAGE)*PAGE_SIZE, RaddioApplication.getLocale()).enqueue(new Callback<ResponseRadios>() {
            @Override
            public void onResponse(Call<ResponseRadios> call, Response<ResponseRadios> response) {
                // The reply may arrive after the screen is gone, so views are touched only while
                // isAlive holds.
                if (isAlive()) {
                    if (response.isSuccessful() && response.body() != null) {
                        List<Radio> radios = response.body().getResult();
                        // An empty page hides the list and shows the empty view, whatever the page
                        // number.
                        if (radios.size() == 0) {
                            hideProgress();
                            emptyView.setVisibility(View.VISIBLE);
                            placeHolderView.setVisibility(View.GONE);
                        } else {
                            // Passes true only for page 1.
                            loadRadios(radios, CURRENT_PAGE == 1);
                        }
                    }else {
                        // On an HTTP error, progress and paging are stopped and the error body
                        // goes to ErrorManager.
                        hideProgress();
                        mPlaceHolder.loadingDone();
                        mPlaceHolder.noMoreToLoad();
                        ErrorManager.handleError(getActivity(), response.errorBody(), null);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseRadios> call, Throwable t) {
                // A network failure stops progress and paging the same way and is reported as an
                // unknown error.
                if (isAlive()) {
                    hideProgress();
                    mPlaceHolder.loadingDone();
                    mPlaceHolder.noMoreToLoad();
                    ErrorManager.handleError(getActivity(), ErrorManager.ErrorType.UNKNOWN);
                }
            }
        });
    }

    /**
     * Requests stations for the current ciudad, passing "ranking" as the order argument, after
     * rebuilding CURRENT_FILTER from the city's country, state and city ids.
     */
    private void getByCity() {
        // Guards against a call with no city selected: it shows a toast and sends no request.
        if (ciudad == null) {
            Toast.makeText(getActivity(), "Debes seleccionar una ciudad válida", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress();
        int countryId = ciudad.getState().getCountryId();
        int stateId = ciudad.getStateId();
        int cityId = ciudad.getId();
        // The page in the filter is reset to 1, while the request offsets still come from
        // CURRENT_PAGE.
        CURRENT_FILTER.setQuery("").setPais(countryId).setProvincia(stateId).setCiudad(cityId).setPage(1);
        // Zero ids mean unset. A zero country falls back to the id from
        // RaddioApplication.getPaisLocation, and a zero state or city is sent as null.
        ApiClient.getServiceClient(getActivity()).getRadios(
                CURRENT_FILTER.getPais() != 0 ? CURRENT_FILTER.getPais() : RaddioApplication.getPaisLocation().getId(),
                CURRENT_FILTER.getProvincia() != 0 ? CURRENT_FILTER.getProvincia() : null,
                CURRENT_FILTER.getCiudad() != 0 ? CURRENT_FILTER.getCiudad() : null,
                null,
                "ranking",
                (CURRENT_PAGE -1)*PAGE_SIZE,
                (CURRENT_PAGE)*PAGE_SIZE,
                RaddioApplication.getLocale())
                .enqueue(new Callback<ResponseRadios>() {
                    @Override
                    public void onResponse(Call<ResponseRadios> call, Response<ResponseRadios> response) {
                        // Views are updated only while the hosting activity exists and is not
                        // finishing.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (response.isSuccessful() && response.body() != null) {
                                List<Radio> radios = response.body().getResult();
                                if (radios.size() == 0) {
                                    hideProgress();
                                    emptyView.setVisibility(View.VISIBLE);
                                    placeHolderView.setVisibility(View.GONE);

                                } else {
                                    loadRadios(radios, CURRENT_PAGE == 1);
                                }
                            } else {
                                // Unlike the coordinate path, an HTTP error here only shows the
                                // empty view and does not call ErrorManager.
                                hideProgress();
                                emptyView.setVisibility(View.VISIBLE);
                                placeHolderView.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseRadios> call, Throwable t) {
                        // Runs without the activity check used in onResponse.
                        hideProgress();
                        emptyView.setVisibility(View.VISIBLE);
                        placeHolderView.setVisibility(View.GONE);

                    }
                });
    }

    @OnClick(R.id.allradios_select_location)
    public void onClickOnSelectLocation() {
        Intent intent = new Intent(getActivity(), SelectCityActivity.class);
        // Started from the activity with request code 106, so the chosen city is returned to the
        // activity's onActivityResult.
        getActivity().startActivityForResult(intent, 106);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One-shot request: no tracking, fine-location permission with a rationale, and Google
        // Play Services without a prompt to install them but with the settings dialog. It falls
        // back to the GPS and network providers, waits up to 10 seconds per source, may use the
        // last known location and accepts 500 metres accuracy.
        LocationConfiguration awesomeConfiguration = new LocationConfiguration.Builder()
                .keepTracking(false)
                .askForPermission(new PermissionConfiguration.Builder()
                        .rationaleMessage("Beldatro quiere acceder a tu ubicación para brindarte los mejores resultados")
                        .requiredPermissions(new String[]{
                                android.Manifest.permission.ACCESS_FINE_LOCATION
                        })
                        .build())
                .useGooglePlayServices(new GooglePlayServicesConfiguration.Builder()
                        .fallbackToDefault(true)
                        .askForGooglePlayServices(false)
                        .askForSettingsApi(true)
                        .failOnSettingsApiSuspended(false)
                        .ignoreLastKnowLocation(false)
                        .setWaitPeriod(10 * 1000)
                        .build())
                .useDefaultProviders(new DefaultProviderConfiguration.Builder()
                        .requiredDistanceInterval(0)
                        .acceptableAccuracy(500.0f)
                        .gpsMessage("Quieres activar el GPS?")
                        .setWaitPeriod(ProviderType.GPS, 10 * 1000)
                        .setWaitPeriod(ProviderType.NETWORK, 10 * 1000)
                        .build())
                .build();

        LocationManager.enableLog(false);

        // Built with the application context and bound to this fragment, so permission requests go
        // through it.
        locationManager = new LocationManager.Builder(getActivity().getApplication())
                .fragment(this)
                .configuration(awesomeConfiguration)
                .notify(new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        // Stores the fix in the fields read by getByCoordinates, then starts the
                        // coordinate search.
                        lat = location.getLatitude();
                        lng = location.getLongitude();
                        getByCoordinates();
                    }

                    @Override
                    public void onLocationFailed(int type) {
                        // With no fix, the list is replaced by the empty view and no message is
                        // shown.
                        emptyView.setVisibility(View.VISIBLE);
                        placeHolderView.setVisibility(View.GONE);
                    }

                    // The remaining callbacks are left empty.
                    @Override
                    public void onPermissionGranted(boolean alreadyHadPermission) {
                    }

                    @Override
                    public void onProcessTypeChanged(int processType) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }
                })
                .build();

    }

    @Override
    public void onDestroy() {
        // The manager is released before the fragment's own teardown.
        locationManager.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        locationManager.onPause();
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        // Forwarded so the location library receives the results of the requests it starts, such
        // as the location settings dialog.
        locationManager.onActivityResult(requestCode, responseCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        // Forwarded so the fine-location permission request started through this fragment can
        // complete.
        locationManager.onRequestPermissionsResult(requestCode, permissions, grantResult);
    }

}
