/*
 * Sets up app-wide state when the process starts (default settings, player preferences, push,
 * analytics, crash reporting, image loading, ads, fonts) and offers static helpers that send radio
 * playback and recording commands to an AudioPlaybackService. The constructor stores the one
 * instance, and the helpers reach the service and its running flag through it; those two are
 * filled in only from outside via setService and setIsServiceRunning. The current radio comes from
 * the service while it is running and set, otherwise from the database's last radio. Playback
 * starts go through PlaybackKickstarter, and a recording in progress blocks them.
 */
package com.jalnetro;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.beldatro.R;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.onesignal.OneSignal;
import com.qualetec.manager.LocalRadiosManager;
import com.qualetec.manager.SettingsManager;
import com.qualetec.raddio.callbacks.RadioCallback;
import com.qualetec.raddio.controller.ApiController;
import com.qualetec.raddio.controller.DatabaseController;
import com.qualetec.raddio.listeners.CallbackPosition;
import com.qualetec.raddio.model.Filter;
import com.qualetec.raddio.model.Pais;
import com.qualetec.raddio.model.Radio;
import com.qualetec.raddio.model.Settings;
import com.qualetec.raddio.model.User;
import com.qualetec.services.player.AudioPlaybackService;
import com.qualetec.services.player.PlaybackKickstarter;
import com.qualetec.utilerias.ImageLoader;
import com.qualetec.utils.ApplicationData;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.sql.SQLException;
import java.util.Locale;

public class RaddioApplication extends Application {
    private static final String TAG = "Beldatro";

    public static final int RQS_GooglePlayServices = 1;

    public static int GooglePlayServicesAvailable;

    public static long startRepro = 0;

    public static String schemeRadioId = null;
    public static CallbackPosition callbackPosition;

    private static ApiController _apicontroller;
    private static DatabaseController _dbcontroller;

    private static ImageLoader _imageloader;
    /**
     * Assigned in the constructor, so every static helper that calls getInstance needs the
     * Application to exist; before that getInstance returns null and the helpers throw
     * NullPointerException.
     */
    private static RaddioApplication _instance;
    private static String _locale;
    /**
     * Filled only through setService; each helper checks it for null (directly or through
     * isPlayingThisRadio) before use, so commands are no-ops while no service is attached.
     */
    private AudioPlaybackService mService;
    private PlaybackKickstarter mPlaybackKickstarter;
    /**
     * Kept separate from mService: getRadio, isPlaying, setRadio and getPlayerState need both to
     * be set, while isBuffering, pause, stop, toggle and the recording helpers look only at
     * mService.
     */
    private boolean mIsServiceRunning = false;

    /**
     * Static but assigned in onCreate and read back through the instance method
     * getSharedPreferences, so it is null until onCreate has run.
     */
    private static SharedPreferences mSharedPreferences;

    public RaddioApplication() {
        _instance = this;
    }
    /**
     * Pushes the database's last radio into the service if one is already attached, then asks the
     * kickstarter to start the service with that radio without playing, refreshes the stored copy
     * from the API, and seeds the location filter when withFilter is true.
     */
    public static void init(Context context, boolean withFilter, OnServiceRunning onServiceRunning) {
        Log.d(TAG, "RaddioApplication init");
        getInstance();
        // Takes effect only if the service is already attached and running; otherwise setRadio
        // does nothing and the loadRadio call below carries the radio instead.
        setRadio(getDBController().getLastRadio());
        loadRadio(getDBController().getLastRadio(), onServiceRunning);
        // getRadio here may already return the service's radio or, if the service is not up, the
        // database one; either way only non-local radios are refreshed.
        updateLastRadioData();
        if(withFilter) initFilter();

    }

    /**
     * Changes settings only while the filter's location is still uninitialized: it writes the
     * saved or default country, rebuilds the filters and persists them. Later calls keep whatever
     * location the user chose.
     */
    public static void initFilter() {
        Pais pais = getPaisLocation();
        if(pais != null){
            Filter filter = getFilters();
            if(!filter.isLocationInitialized()) {
                filter.setSelectedLocation(pais);
                filter.prepareFilters();
                saveFilters(filter);
            }
        }
    }

    // PUBLIC METHODS
    @Override
    public void onCreate() {
        super.onCreate();

        // On first launch no settings exist, so defaults with autoplay on and a fresh Filter are
        // stored; getFilters and saveFilters call getSettings without a null check and rely on
        // this step.
        Settings settings = SettingsManager.getInstance(this).getSettings();
        if (settings == null) {
            settings = new Settings();
            settings.setAutoplay(true);
            Filter filter = new Filter();
            settings.setFilters(filter);
            SettingsManager.getInstance(this).setSettings(settings);
        }

        // Build a PlaybackKickstarter object
        mPlaybackKickstarter = new PlaybackKickstarter(getApplicationContext());

        // The file name depends on app_name. For example, "Raddio" gives
        // "Raddioplayerpreferences". Renaming the app therefore switches to a new, empty file.
        String PLAYER_PREFERENCES = getString(R.string.app_name) + "playerpreferences";
        mSharedPreferences = getSharedPreferences(PLAYER_PREFERENCES, MODE_PRIVATE);

        // The SDK setups run after the player preferences are open; only initFabric catches
        // exceptions, so a failure in any of the others propagates out of onCreate.
        initOneSignal();
        initFacebook();
        initFabric();
        initImageLoader();
        initAdmob();
        initCalligraphy();
    }

    /**
     * For a local radio, replaces the current radio with the first LocalRadiosManager entry that
     * has the same id; for a remote one, fetches it from the API and applies it asynchronously.
     * Errors are ignored and nothing happens when no radio is current.
     */
    public static void updateRadio(){
        Log.d(TAG, "RaddioApplication updateRaddio");
        if(getRadio() != null) {
            if (getRadio().isLocal()) {
                for (Radio radio : LocalRadiosManager.getInstance(_instance).getRadios().getRadios()) {
                    if (radio.getId() == getRadio().getId()) {
                        setRadio(radio);
                        return;
                    }
                }
            } else {
                getAPIController().getRadio(getRadio().getId(), new RadioCallback() {
                    @Override
                    public void onSuccess(Radio radio) {
                        // The current radio may have changed while the request was in flight;
                        // checking the id again drops a reply for a station the user has already
                        // left.
                        if ((getRadio() != null) && (getRadio().getId() == radio.getId())) {
                            setRadio(radio);
                        }
                    }

                    @Override
                    public void onError(String message) {

                    }
                });
            }
        }
    }
    /**
     * Works like the remote branch of updateRadio but writes the fetched radio to the database
     * instead of the service, so later getLastRadio calls return the fresh data. Local radios are
     * skipped and API errors are ignored.
     */
    public static void updateLastRadioData(){
        if((getRadio() != null)&&(!getRadio().isLocal())) {
            getAPIController().getRadio(getRadio().getId(), new RadioCallback() {
                @Override
                public void onSuccess(Radio radio) {
                    if ((getRadio() != null) && (getRadio().getId() == radio.getId())) {
                        getDBController().saveRadio(radio);
                    }
                }

                @Override
                public void onError(String message) {

                }
            });
        }
    }
    /**
     * Caches the first value read: if the device language was "en" then, later calls keep
     * returning "en" until the process restarts, even after the user switches language.
     */
    public static String getLocale() {
        if (_locale == null) {
            _locale = Locale.getDefault().getLanguage();
        }
        return _locale;
    }




    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can already be loaded when
        // onCreate starts the SDKs.
        MultiDex.install(this);
    }

    /**
     * Returns null when no country id is stored (the lookup default is the empty string).
     * Integer.parseInt throws NumberFormatException if the stored id is not numeric.
     */
    public static Pais getSavedCountry() {

        Context mContext = getInstance().getApplicationContext();

        SharedPreferences prefs_user = mContext.getSharedPreferences("com.beldatro_sp_user_2", Context.MODE_PRIVATE);

        if(!prefs_user.getString("pais_id_default", "").equals("")){

            return new Pais(Integer.parseInt(prefs_user.getString("pais_id_default", "")), prefs_user.getString("pais_nombre_default", ""));

        } else {
            return null;
        }
    }

    /**
     * Same lookup as getSavedCountry, but falls back to a fixed country instead of null, so
     * callers such as initFilter always receive a Pais.
     */
    public static Pais getPaisLocation() {

        Context mContext = getInstance().getApplicationContext();

        SharedPreferences prefs_user = mContext.getSharedPreferences("com.beldatro_sp_user_2", Context.MODE_PRIVATE);

        if(!prefs_user.getString("pais_id_default", "").equals("")){

            return new Pais(Integer.parseInt(prefs_user.getString("pais_id_default", "")), prefs_user.getString("pais_nombre_default", ""));

        } else {

            return new Pais(5, "Argentina");
        }
    }

    /**
     * Compares by id, not by object identity, so a Radio refreshed from the API or database still
     * matches. It also requires the service to be running, attached and actually playing, not just
     * holding the radio.
     */
    public static boolean isPlayingThisRadio(Radio radio) {

        Radio lastRadio = getRadio();

        if ((lastRadio != null) && (getInstance().isServiceRunning()
                && getInstance().getService() != null
                && getInstance().getService().isPlayingRadio()
                && (lastRadio.getId() == radio.getId()))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the song title only when the service's metadata belongs to this radio's id; right
     * after a station switch the old station's title is therefore not shown under the new one.
     * Every other case yields an empty string.
     */
    public static String getRadioMetadata(Radio radio) {

        if (isPlayingThisRadio(radio)) {
            if (getInstance().getService().getMetadataRadio() == radio.getId()) {
                return getInstance().getService().getMetadataCurrentSong();
            } else {
                return "";
            }
        } else {
            return "";
        }

    }

    public static boolean isPlaying() {
        if ((getRadio() != null)
                && getInstance().isServiceRunning()
                && getInstance().getService() != null
                && getInstance().getService().isPlayingRadio()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike isPlaying, this does not check the running flag, so it can report buffering from a
     * service that is attached but not yet marked as running.
     */
    public static boolean isBuffering() {
        if ((getRadio() != null)
                && getInstance().getService() != null
                && getInstance().getService().isBufferingRadio()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The service's radio wins only when the service is both running and attached; otherwise the
     * database's last radio is returned, which may also be null.
     */
    public static Radio getRadio() {
        if (getInstance().isServiceRunning()
                && getInstance().getService() != null) {

            return getInstance().getService().getCurrentRadio();
        } else {
            return getDBController().getLastRadio();
        }
    }

    public static boolean isRadioSelected(Radio radio) {
        Radio lastRadio = getRadio();
        if ((lastRadio != null)&&(lastRadio.getId() == radio.getId())) {
            return true;
        } else {
            return false;
        }
    }

    public static RaddioApplication getInstance() {
        return _instance;
    }

    /**
     * Created on first use and reused afterward; getDBController and getImageLoader follow the
     * same lazy pattern.
     */
    public static ApiController getAPIController() {
        if (_apicontroller == null) {
            _apicontroller = new ApiController();
        }
        return _apicontroller;
    }

    public static Filter getFilters(){
        return SettingsManager.getInstance(_instance).getSettings().getFilters();
    }
    /**
     * Reads the whole settings object, swaps in the new filter and writes it all back, so other
     * settings fields keep their stored values.
     */
    public static void saveFilters(Filter filter){
        Settings settings = SettingsManager.getInstance(_instance).getSettings();
        settings.setFilters(filter);
        SettingsManager.getInstance(_instance).setSettings(settings);
    }

    public static DatabaseController getDBController() {
        if (_dbcontroller == null) {
            _dbcontroller = new DatabaseController();
        }
        return _dbcontroller;
    }

    /**
     * The default image is set once, at creation, so every later load through this loader falls
     * back to the logo. This loader is separate from the universal image loader configured in
     * initImageLoader.
     */
    public static ImageLoader getImageLoader() {
        if (_imageloader == null) {
            _imageloader = new ImageLoader(_instance.getApplicationContext());
            _imageloader.SetDefaultImage(R.drawable.logo);
        }

        return _imageloader;
    }

    /**
     * Configures the global universal image loader once per process: the newest request is handled
     * first (LIFO), decoded images are capped at 480x800, only one size per image is kept in
     * memory, the memory cache may take 25% of available memory, and disk files are named by MD5
     * hash.
     */
    public void initImageLoader() {
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(this);
        // NORM_PRIORITY is 5, so loader threads run at priority 3, below normal threads.
        configBuilder.threadPriority(Thread.NORM_PRIORITY - 2);
        configBuilder.denyCacheImageMultipleSizesInMemory();
        configBuilder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 * 1024 * 1024 = 52,428,800 bytes of disk cache.
        configBuilder.diskCacheSize(50 * 1024 * 1024); // 50 Mb
        configBuilder.tasksProcessingOrder(QueueProcessingType.LIFO);
        configBuilder.memoryCacheExtraOptions(480, 800);
        configBuilder.diskCacheExtraOptions(480, 800, null);
        configBuilder.memoryCacheSizePercentage(25);

        ImageLoaderConfiguration config = configBuilder.build();

        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
    }

    /**
     * Silently ignored for a null radio or when the service is not attached and running; the
     * database's last radio is not touched here.
     */
    public static void setRadio(Radio radio) {

        if (radio != null) {
            if (getInstance().getService() != null && getInstance().isServiceRunning()) {
                getInstance().getService().setCurrentRadio(radio);

            }
        }
    }

    /**
     * Same as setRadio, but also refreshes the player notification so it shows the new radio.
     */
    public static void setRadioAndUpdate(Radio radio) {

        if (radio != null) {
            if (getInstance().getService() != null && getInstance().isServiceRunning()) {
                getInstance().getService().setCurrentRadio(radio);
                getInstance().getService().updateNotification(radio);
            }
        }
    }

    /**
     * While a recording runs, nothing starts and checkIsRecording shows a toast. Otherwise the
     * kickstarter starts the service with the play flag set and the given stream type, and the
     * user's intent to play is recorded.
     */
    public static void play(Radio radio, int streamType) {
        Log.d(TAG, "RaddioApplication play");

        if (!checkIsRecording()) {
            getInstance().getPlaybackKickstarter().initPlaybackService(getInstance(), radio, true, streamType, null);
            //Aviso que el usuario inicio la reproduccion
            ApplicationData.setIntentarReproducir(getInstance(), true);
        }

    }

    /**
     * Same as play(radio, streamType) with AudioManager.STREAM_MUSIC.
     */
    public static void play(Radio radio) {
        Log.d(TAG, "RaddioApplication play2");

        if (!checkIsRecording()) {
            getInstance().getPlaybackKickstarter().initPlaybackService(getInstance(), radio, true, AudioManager.STREAM_MUSIC, null);
            //Aviso que el usuario inicio la reproduccion
            ApplicationData.setIntentarReproducir(getInstance(), true);
        }

    }

    /**
     * Uses the same kickstarter call as play, but with the play flag off and the callback passed
     * on. It has no recording check, because it does not start playback.
     */
    public static void loadRadio(Radio radio, OnServiceRunning onServiceRunning) {
        Log.d(TAG, "RaddioApplication loadRadio");

        getInstance().getPlaybackKickstarter().initPlaybackService(getInstance(), radio, false, AudioManager.STREAM_MUSIC, onServiceRunning);
    }

    /**
     * Stop requests (play false) always go through; play requests are blocked while recording.
     * With an attached service, its current radio is preferred over the database's last radio.
     * Without a service, a play request starts the last radio through the kickstarter, or, when
     * there is none, first starts the service via loadRadio and plays from its callback.
     */
    public static void toggle(boolean play) {
        Log.d(TAG, "RaddioApplication toggle");
        if (!play || !checkIsRecording()) {
            if (getInstance().getService() != null) {

                Log.d(TAG, "RaddioApplication toggle service exists");

                final Radio radio = getInstance().getService().getCurrentRadio() != null ? getInstance().getService().getCurrentRadio() : getDBController().getLastRadio();
                // Every other case, including a play request when neither the service nor the
                // database has a radio, stops playback and clears the stored play intent.
                if (play && (radio != null)) {
                    getInstance().getService().playRadio(radio, AudioManager.STREAM_MUSIC);
                    //Aviso que el usuario inicio la reproduccion
                    ApplicationData.setIntentarReproducir(getInstance(), true);
                } else {
                    getInstance().getService().stopPlayback();
                    //Aviso que el usuario finalizo la reproduccion
                    ApplicationData.setIntentarReproducir(getInstance(), false);
                }
            } else {
                Log.d(TAG, "RaddioApplication toggle service is null");

                final Radio lastRadio = getDBController().getLastRadio();

                if (play && (lastRadio != null)) {
                    play(lastRadio, AudioManager.STREAM_MUSIC);
                } else if (play) {
                    loadRadio(lastRadio, new OnServiceRunning() {
                        @Override
                        public void onServiceRunning() {
                            Log.d(TAG, "RaddioApplication toggle onServiceRunning");

                            RaddioApplication.play(lastRadio, AudioManager.STREAM_MUSIC);
                        }

                        @Override
                        public void onServiceFailed() {

                        }
                    });
                }
            }
        }
    }

    /**
     * Shows the toast as a side effect, so each blocked play call tells the user why. An exception
     * while asking the service counts as not recording.
     */
    private static boolean checkIsRecording() {
        boolean isRecording = false;
        try {
            if (getInstance().getService() != null) {
                if (getInstance().getService().isRecording()) {
                    Toast.makeText(getInstance(), R.string.error_is_recording_now, Toast.LENGTH_SHORT).show();
                    isRecording = true;
                }
            }
        } catch (Exception e) {

        }
        return isRecording;
    }

    /**
     * Unlike stop, this leaves the stored play intent unchanged.
     */
    public static void pause() {
        if (getInstance().getService() != null) {
            getInstance().getService().pausePlayback();
        }
    }

    /**
     * Clears the play intent even when no service is attached, so the stored intent always reads
     * as stopped afterwards.
     */
    public static void stop() {
        Log.d(TAG, "RaddioApplication stop");
        if (getInstance().getService() != null) {
            getInstance().getService().stopPlayback();
        }

        //Aviso que el usuario finalizo la reproduccion
        ApplicationData.setIntentarReproducir(getInstance(), false);
    }

    /**
     * Any exception, including one from ApplicationData, is swallowed, so the play intent may stay
     * set if the service call throws.
     */
    public static void stopAndClosePlayer() {
        Log.d(TAG, "RaddioApplication stop and close");

        try {
            if (getInstance().getService() != null) {
                getInstance().getService().stopAndClosePlayback();
            }

            //Aviso que el usuario finalizo la reproduccion
            ApplicationData.setIntentarReproducir(getInstance(), false);
        } catch (Exception e) {

        }
    }

    /**
     * Does nothing without an attached service, and swallows any exception; stopRecord and
     * cancelRecord behave the same way.
     */
    public static void startRecord() {
        try {
            if (getInstance().getService() != null) {
                getInstance().getService().startRecord();
            }
        } catch (Exception e) {

        }
    }

    public static void stopRecord() {
        try {
            if (getInstance().getService() != null) {
                getInstance().getService().stopRecord(true);
            }
        } catch (Exception e) {

        }
    }

    public static void cancelRecord() {
        try {
            if (getInstance().getService() != null) {
                getInstance().getService().cancelRecord();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reports false both when no service is attached and when the service call throws.
     */
    public static boolean isRecording() {
        try {
            if (getInstance().getService() != null) {
                return getInstance().getService().isRecording();
            }
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * When no service is attached, it returns the current elapsed time, so a chronometer based on
     * it shows zero elapsed: base equals now gives 00:00.
     */
    public static long getChronometerBaseTime() {
        try {
            if (getInstance().getService() != null) {
                return getInstance().getService().getChronometerBaseTime();
            }
        } catch (Exception e) {
        }

        return SystemClock.elapsedRealtime();
    }

    /**
     * Clears the user preference file that also holds the saved country, so afterwards
     * getSavedCountry returns null and getPaisLocation returns its default. If the database logout
     * throws SQLException, the preferences are left as they were.
     */
    public static void logout(Context context) {
        try {
            RaddioApplication.getDBController().logout(context);
            context.getSharedPreferences("com.beldatro_sp_user_2", Context.MODE_PRIVATE).edit().clear().commit();
        } catch (SQLException ex) {

        }
    }

    public AudioPlaybackService getService() {
        return mService;
    }

    public void setService(AudioPlaybackService service) {
        this.mService = service;
    }

    public boolean isServiceRunning() {
        return mIsServiceRunning;
    }

    public void setIsServiceRunning(boolean isRunning) {
        this.mIsServiceRunning = isRunning;
    }

    public PlaybackKickstarter getPlaybackKickstarter() {
        return mPlaybackKickstarter;
    }

    public SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    /**
     * Returns the closed state whenever the service is not running, not attached, or has no status
     * yet.
     */
    public static String getPlayerState() {
        if (getInstance().isServiceRunning()
                && getInstance().getService() != null
                && (getInstance().getService().getPlayerStatus() != null)) {
            return getInstance().getService().getPlayerStatus();
        } else {
            return "radio_state_closed";
        }
    }

    private void initOneSignal(){
        // OneSignal Initialization
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
    }

    private void initFacebook(){
        // Initializing Facebook Integration
        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this);
    }

    /**
     * Sets the user id, and the email and name when present, on both Crashlytics and Analytics.
     * Without a stored user nothing is set, and any exception is swallowed so onCreate continues.
     */
    private void initFabric(){
        try{
        User user = getDBController().getUser(this);
        if(user!=null){
            FirebaseCrashlytics.getInstance().setUserId(String.valueOf(user.getId()));
            if(user.getEmail()!=null) FirebaseCrashlytics.getInstance().setCustomKey("email", user.getEmail());
            if(user.getNombre()!=null) FirebaseCrashlytics.getInstance().setCustomKey("nombre", user.getNombre());
            FirebaseAnalytics.getInstance(this).setUserId(String.valueOf(user.getId()));
            if(user.getEmail()!=null) FirebaseAnalytics.getInstance(this).setUserProperty("email", user.getEmail());
            if(user.getNombre()!=null) FirebaseAnalytics.getInstance(this).setUserProperty("nombre", user.getNombre());
        }
        } catch (Exception ignored) {
        }
    }

    private void initAdmob(){
        MobileAds.initialize(this, getString(R.string.admob_app_id));
    }

    /**
     * Installs a ViewPump interceptor that gives inflated views the regular font by default, with
     * the fontPath attribute available to override it per view.
     */
    private void initCalligraphy(){
        // Initialize Calligraphy
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.font_regular))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
    }

    /**
     * Passed through init or loadRadio to PlaybackKickstarter.initPlaybackService. Toggle uses
     * onServiceRunning to start playback once the service is up, and leaves onServiceFailed empty.
     */
    public interface OnServiceRunning {
        void onServiceRunning();

        void onServiceFailed();
    }
}
