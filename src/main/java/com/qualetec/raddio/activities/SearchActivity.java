/*
 * Lets the user search radios by name. A query from the keyboard's search action or the toolbar
 * search button clears the old results and cancels any request in flight. When the device is
 * online and the query is not empty, it then asks the API for matching radios. A footer under the
 * list shows loading while a request runs, and a native ad in contentAd shows while the list is
 * empty and hides once results arrive. Only the latest call is kept in mSearchCall, and callbacks
 * check isFinishing before touching views.
 */
package com.qualetec.raddio.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beldatro.R;
import com.jalnetro.RaddioApplication;
import com.qualetec.manager.AdsManager;
import com.qualetec.manager.ErrorManager;
import com.qualetec.network.ApiClient;
import com.qualetec.raddio.adapter.RadiosAdapter;
import com.qualetec.raddio.interfaces.OnRadioItemClickListener;
import com.qualetec.raddio.model.Radio;
import com.qualetec.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends BaseActivity {


    private ListView listView;
    private RadiosAdapter _adapter;

    private Menu mMenu;

    //Footer ListView y contenedor del anuncio
    private LinearLayout loadinator, contentAd;
    private Button paginator;

    //Search view
    private EditText searchQuery;

    // The search under way, cancelled when a new one starts.
    private Call<List<Radio>> mSearchCall;

    @BindView(R.id.search_underline) View mSearchUnderline;
    @BindView(R.id.root_container) View mRootContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentAd = findViewById(R.id.loContentAd);

        // Reuses the configuration handler to load the native ad into contentAd, which is why
        // contentAd is found first; passing null skips the super call.
        onConfigurationChanged(null);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the footer holds the loading indicator and the paginator
        // button, both starting hidden.
        View footerView = inflater.inflate(R.layout.listview_footer, null, false);
        loadinator = footerView.findViewById(R.id.listViewloading);
        paginator = footerView.findViewById(R.id.moreBtt);
        loadinator.setVisibility(View.GONE);
        paginator.setVisibility(View.GONE);

        listView = findViewById(R.id.searchListView);
        listView.setVisibility(View.GONE);
        // The footer is added before the adapter is set, as older ListView versions require. The
        // list itself stays hidden until a non-empty query is searched.
        listView.addFooterView(footerView);
        _adapter = new RadiosAdapter(getApplicationContext(), R.layout.adapter_radio_simpleitem, new ArrayList<Radio>());
        listView.setAdapter(_adapter);
        // Item taps go to a listener built around the HomeActivity instance, not this activity.
        listView.setOnItemClickListener(new OnRadioItemClickListener(HomeActivity.getInstance()));

        searchQuery = findViewById(R.id.searchQuery);
        // Focus is put on the underline view so the search field does not start focused.
        mSearchUnderline.requestFocus();

        trackScreenName(getString(R.string.analytics_screen_search_by_name));

        searchQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed, and it searches the raw untrimmed
                // text, while the toolbar button trims it first.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    searchRadios(searchQuery.getText().toString());
                    return true;
                }
                else return false;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        AdsManager.getInstance(this).loadNativeAd(getLayoutInflater(), contentAd);

        if (newConfig != null) {
            super.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void searchRadios(String query){
        //Mostramos el loadinator
        loadinator.setVisibility(View.VISIBLE);
        // Old results are cleared before the request, and a reply still on its way is dropped. The
        // list stays empty while loading and after any failure, so the ad shows again.
        _adapter.clear();
        _adapter.notifyDataSetChanged();
        contentAd.setVisibility(View.VISIBLE);
        if (mSearchCall != null) mSearchCall.cancel();

        try {
            // Nothing is searched once the activity is finishing. An empty query hides the whole
            // list, footer included, and sends no request.
            if(!isFinishing()){
                if(query.length()==0){
                    listView.setVisibility(View.GONE);
                }else{
                    listView.setVisibility(View.VISIBLE);
                    search(query);
                }
            }
        } catch (Exception e) {
        }
    }

    private void search(String query){
        // Offline, only a toast is shown, the loading footer is hidden and no request is made.
        if(!Utils.isConnected(RaddioApplication.getInstance().getApplicationContext())){
            Utils.Toast(RaddioApplication.getInstance(), R.string.no_connection);
            loadinator.setVisibility(View.GONE);
            return;
        }

        // The request carries the query, the id of the app's current country, the value 30 and the
        // app locale. The call is kept so that a later search can cancel it.
        mSearchCall = ApiClient.getServiceClient(this)
                .search(query, RaddioApplication.getPaisLocation().getId(), 30, RaddioApplication.getLocale());
        mSearchCall.enqueue(new Callback<List<Radio>>() {
                    @Override
                    public void onResponse(Call<List<Radio>> call, Response<List<Radio>> response) {
                        // A reply that comes after the activity began finishing is dropped without
                        // touching any view.
                        if (isFinishing()) {
                            return;
                        }

                        loadinator.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            List<Radio> radios = response.body();
                            // A successful reply with a null or empty body only shows a toast. The
                            // list was cleared before the request, so the ad stays visible.
                            if (radios != null && radios.size() > 0) {
                                updateRadiosData(radios);
                            } else {
                                Utils.Toast(SearchActivity.this, R.string.search_no_data);
                            }
                        }
                        else {
                            // The HTTP status is logged to Crashlytics before the error body is
                            // passed to ErrorManager.
                            FirebaseCrashlytics.getInstance().log("onResponse search not successful: " + response.code());

                            ErrorManager.handleError(SearchActivity.this, response.errorBody(),null);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Radio>> call, Throwable t) {
                        // A search replaced by a newer one ends here too, and says nothing.
                        if (isFinishing() || call.isCanceled()) {
                            return;
                        }

                        // Failures other than cancellations hide the footer and report a generic
                        // unknown error.
                        loadinator.setVisibility(View.GONE);

                        ErrorManager.handleError(SearchActivity.this,
                                ErrorManager.ErrorType.UNKNOWN);
                    }
                });
    }

    /**
     * Results are appended, but the adapter was emptied when the search started, so the list holds
     * only this reply. The ad hides while any row is present.
     */
    private void updateRadiosData(List<Radio> radios) {
        _adapter.addAll(radios);
        _adapter.notifyDataSetChanged();
        if(_adapter.getCount() > 0)
            contentAd.setVisibility(View.GONE);
        else
            contentAd.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        setTitle(getString(R.string.screen_title_search));
        // Solo se muestra el boton back en la search activity
        setBackButtonEnabled(true);
    }

    @OnClick(R.id.toolbar_back_button)
    public void onClickOnBack() {
        onBackPressed();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflar el menu; se agregan items a la action bar
        // si ellos estan presentes
        getMenuInflater().inflate(R.menu.menu_search, menu);

        // The menu is kept so the search button can be found right after inflation and made
        // visible.
        mMenu = menu;

        MenuItem SearchButtonItem = mMenu.findItem(R.id.bar_search_button);
        SearchButtonItem.setVisible(true);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.bar_search_button) {
            // The toolbar button trims the query, so text of only spaces counts as empty and just
            // hides the list.
            searchRadios(searchQuery.getText().toString().trim());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_search;
    }
}
