/*
 * Hosts one section screen for a single radio. The radio and the chosen section arrive as
 * serializable intent extras. onCreate flags a radio as played, titles the screen with the radio's
 * name, and swaps in the fragment for that section while logging an analytics screen name. Without
 * a radio it shows an error toast and finishes. The favorites toolbar item toggles the end-side
 * drawer, and the toolbar back button acts as system back.
 */
package com.qualetec.raddio.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.OnClick;

import com.beldatro.R;
import com.qualetec.manager.SharedPreferencesManager;
import com.qualetec.raddio.fragments.BaseFragment;
import com.qualetec.raddio.fragments.CommentsFragment;
import com.qualetec.raddio.fragments.PerfilFragment;
import com.qualetec.raddio.fragments.ReportRadioFragment;
import com.qualetec.raddio.fragments.SeguidoresFragment;
import com.qualetec.raddio.fragments.WebViewFragment;
import com.qualetec.raddio.model.Option;
import com.qualetec.raddio.model.Radio;

public class RadioSectionActivity extends BaseActivity implements View.OnClickListener {

    public static final String ARG_RADIO = "radio";
    public static final String ARG_OPTION = "option";

    private Radio radio;
    private Option option;
    /**
     * Name of the app-private preferences file opened at the end of onCreate.
     */
    public static final String MyPREFERENCES = "Radio";
    SharedPreferences sharedpreferences ;


    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_radio_section;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the extras are checked, so it happens even when the activity finishes for
        // lack of a radio.
        SharedPreferencesManager.setPlayedRadio(this, true);
        if(getIntent().getExtras() != null){
            // Each extra is read only if present, so a missing option extra leaves option null.
            if(getIntent().getExtras().containsKey(ARG_RADIO)) radio = (Radio) getIntent().getExtras().getSerializable(ARG_RADIO);
            if(getIntent().getExtras().containsKey(ARG_OPTION)) option = (Option) getIntent().getExtras().getSerializable(ARG_OPTION);
        }

        if(radio != null){
            setTitle(radio.getNombre());
            // option must be non-null here, because switching on a null enum throws
            // NullPointerException.
            openOption(option);
        } else {
            Toast.makeText(this, R.string.radio_load_error, Toast.LENGTH_SHORT).show();
            // finish() only schedules the close, so the preferences and drawer setup below still
            // run.
            finish();
        }
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        initDrawerMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_favorites, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // Only the favorites item is handled here; every item still goes on to the base
            // handler.
            if(item.getItemId() == R.id.bar_favorites_button){

                // Gravity.END addresses the drawer anchored at the end edge, so repeated taps
                // alternate between open and closed.
                if(mDrawerLayout.isDrawerOpen(Gravity.END)) {
                    mDrawerLayout.closeDrawer(Gravity.END);
                } else {
                    mDrawerLayout.openDrawer(Gravity.END);
                }

            }
            return super.onOptionsItemSelected(item);
        } catch (Exception e){
            // Any exception thrown while handling is swallowed, and the item is reported as
            // consumed.
            return true;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        setBackButtonEnabled(true);
    }

    /**
     * Each listed case builds the fragment for its section from the current radio and logs a
     * matching screen name. REPORT logs the options screen name.
     */
    private void openOption(Option option){
        BaseFragment selectedFragment = null;

        switch (option){
            case FACEBOOK:
                selectedFragment = WebViewFragment.newInstance(radio, WebViewFragment.WebviewUrl.FACEBOOK);
                trackScreenName(getString(R.string.analytics_screen_facebook));
                break;
            case TWITTER:
                selectedFragment = WebViewFragment.newInstance(radio, WebViewFragment.WebviewUrl.TWITTER);
                trackScreenName(getString(R.string.analytics_screen_twitter));
                break;
            case DETAILS:
                selectedFragment = PerfilFragment.newInstance(radio);
                trackScreenName(getString(R.string.analytics_screen_profile));
                break;
            case COMMENTS:
                selectedFragment = CommentsFragment.newInstance(radio);
                trackScreenName(getString(R.string.analytics_screen_comments));
                break;
            case FOLLOWERS:
                selectedFragment = SeguidoresFragment.newInstance(radio);
                trackScreenName(getString(R.string.analytics_screen_followers));
                break;
            case REPORT:
                selectedFragment = ReportRadioFragment.newInstance(radio);
                trackScreenName(getString(R.string.analytics_screen_options));
                break;
        }

        // replace removes whatever fragment the container holds. No back-stack entry is added, so
        // back leaves the activity rather than the fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.radio_fragment_container, selectedFragment)
               .commit();
    }

    /**
     * The listener for this annotation is attached by RadioSectionActivity_ViewBinding.
     */
    @OnClick(R.id.toolbar_back_button)
    public void onClickOnBack(){
        onBackPressed();
    }

}
