/*
 * Runs radio playback as a foreground service. At start it takes the application's current station
 * and posts a notification, then builds an ExoPlayer with a media session, requests audio focus,
 * registers media-button and headset receivers, and reports itself to the application's playback
 * kickstarter. playRadio picks a media source from the stream URL and starts the player. Player
 * callbacks map ExoPlayer states onto the RADIO_STATE_* strings in mPlayerStatus, which drive both
 * the broadcasts sent under the NOTIFICATION action and each rebuilt notification. Recording runs
 * a separate FFmpeg process against the stream URL, tracked by mIsRecording and a chronometer base
 * time. onStartCommand must run before the playback methods, because it creates the handler, audio
 * manager, player and focus helper they use.
 */
package com.qualetec.services.player;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.RemoteControlClient;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.ext.rtmp.RtmpDataSourceFactory;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.beldatro.R;
import com.jalnetro.RaddioApplication;
import com.qualetec.manager.AnalyticsManager;
import com.qualetec.raddio.activities.RecordProcessActivity;
import com.qualetec.raddio.activities.ReportActivity;
import com.qualetec.raddio.model.Radio;
import com.qualetec.services.player.receiver.CloseServiceBroadcastReceiver;
import com.qualetec.services.player.receiver.HeadsetButtonsReceiver;
import com.qualetec.services.player.receiver.HeadsetPlugBroadcastReceiver;
import com.qualetec.services.player.receiver.LaunchNowPlayingReceiver;
import com.qualetec.services.player.receiver.PlayBroadcastReceiver;
import com.qualetec.services.player.receiver.StopBroadcastReceiver;
import com.qualetec.services.player.remote_control_client.RemoteControlClientCompat;
import com.qualetec.services.player.remote_control_client.RemoteControlHelper;
import com.qualetec.utils.ApplicationData;
import com.qualetec.utils.Connectivity;
import com.qualetec.utils.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as the listener for player state events, media-source load events, extractor load errors
 * and in-stream metadata, so all these callbacks reach this one object and share its fields.
 */
public class AudioPlaybackService extends Service implements Player.EventListener, AdaptiveMediaSourceEventListener,
        ExtractorMediaSource.EventListener, MetadataRenderer.Output {
    /**
     * One id is used for startForeground and for every later notify call, so each rebuild replaces
     * the foreground notification instead of adding a second one.
     */
    public static final int mNotificationId = 5420;

    /**
     * Extra keys for broadcasts under the NOTIFICATION action. RESULT names the kind of event
     * (STREAM_ERROR, STREAM_STATE_CHANGE or STREAM_METADATA_CHANGE), and ERROR, STATECHANGE or
     * KEY_METADATA carries its payload.
     */
    public static final String ERROR = "error";
    public static final String RESULT = "result";

    public static final String STREAM_ERROR = "stream_error";
    public static final String STATECHANGE = "state_change";
    public static final String STREAM_STATE_CHANGE = "stream_state_change";
    public static final String STREAM_METADATA_CHANGE = "metadata_change";
    public static final String KEY_METADATA = "metadata_value";
    public static final String ERROR_OFFLINE = "error_radio_offline";

    public static final String M3U8_FINISH = "M3U8_finish";

    /**
     * States are kept in mPlayerStatus and sent as STATECHANGE extras. sendStateChanged stores
     * only CONNECTING, PLAYING, STOPPED and CLOSED, so RECORD_ERROR is broadcast without changing
     * mPlayerStatus.
     */
    public static final String RADIO_STATE_CONNECTING = "radio_state_connecting";
    public static final String RADIO_STATE_PLAYING = "radio_state_playing";
    public static final String RADIO_STATE_STOPPED = "radio_state_stopped";
    public static final String RADIO_STATE_RECORD_ERROR = "radio_state_record_error";
    public static final String RADIO_STATE_CLOSED = "radio_state_closed";
    public static final String RADIO_STATE_ERROR = "radio_state_error";
    public static final String RADIO_STATE_BUFFERING = "radio_state_buffering";

    /**
     * Action string used by sendError, sendStateChanged and handleMetadata for every broadcast
     * they send.
     */
    public static final String NOTIFICATION = "notification";
    private static final long RESUME_MAX_TIME = 30L;//seconds

    /**
     * Callback taken from the application's playback kickstarter. onStartCommand calls
     * onServiceRunning as its last step, after the player, session and receivers exist.
     */
    public interface PrepareServiceListener {
        // Called when the service running
        void onServiceRunning(AudioPlaybackService service);

        // Called if during the initialization of the service,
        // something went wrong.
        void onServiceFailed(Exception error);
    }

    /**
     * Set to true when playRadioInt gets past its early checks, and set to false by loadRadio.
     * togglePlaybackState uses it to choose between toggling and a plain play.
     */
    private boolean mPlayed = false;
    /**
     * Changed only through setIsMediaPlayerPrepared; the player callbacks below do not touch it.
     */
    private boolean mMediaPlayerPrepared = false;
    private boolean mTrackChangedByUser = false;

    // Status of the current player.
    private String mPlayerStatus = RADIO_STATE_STOPPED;
    /**
     * Set by stopAndClosePlayback so that onDestroy broadcasts CLOSED without reposting the
     * notification. onDestroy resets it afterwards.
     */
    private boolean stoppingManually = false;

    /**
     * Cached notification artwork and the URL it came from. Both are cleared whenever the station
     * id changes, and buildJBNotification reuses the bitmap only while this URL still equals the
     * station's image URL.
     */
    private Bitmap mRadioImage = null;
    private String mLastRadioImageUrl = null;

    // Radio to use in the player
    private Radio mRadio;
    // Stream type used by audio manager, in this case mMediaPlayer.
    private int mStreamType = AudioManager.STREAM_MUSIC;

    /**
     * Created and registered once. The null check in onStartCommand stops repeated start commands
     * from registering a second receiver.
     */
    private HeadsetPlugBroadcastReceiver mHeadsetPlugReceiver;
    private Handler mHandler;

    // Notification
    private NotificationCompat.Builder mNotificationBuilder;

    // Variables for audio playback;
    private AudioManager mAudioManager;
    /**
     * Holds the focus flag and the ducking volumes that audioFocusChangeListener and the two duck
     * runnables read and write.
     */
    private MusicManagerHelper mAudioManagerHelper;
    private ComponentName mMediaButtonReceiverComponent;

    // Remote control client for the lock screen.
    private RemoteControlClientCompat mRemoteControlClientCompat;

    /**
     * Reconnect flag, where null means no reconnect attempt. sendError replays the station only
     * while it holds true. The timer from startReconectTimeout sets it to false after one minute,
     * and stopPlayback, STATE_READY and a station change set it to null.
     */
    private AtomicBoolean mTryingToReconnect = null;
    /**
     * mStopTime records when stopPlayback last ran.
     */
    private Timer mTimer;
    private Date mStopTime;

    // Listener for the prepare service.
    private PrepareServiceListener mPrepareServiceListener;

    // Wake lock and wifi locks for keeping
    // the cpu and wifi awake.
    private PowerManager.WakeLock mWakeLock;
    /**
     * locksRelease releases both locks and sets them to null, so after each stop initLocks has to
     * create a fresh wake lock.
     */
    private WifiManager.WifiLock mWifiLock;

    // Check if the record was stoped by the user for
    // m3u8 streams or it was a timeout.
    private boolean mRecordStopped;
    /**
     * mRecordStopped marks a user stop and mRecordCancelled a cancel. The FFmpeg completion
     * callback reads both to tell a normal end from a failure.
     */
    private boolean mRecordCancelled;

    /**
     * Set to this in onStartCommand before requestAudioFocus runs. requestAudioFocus casts it back
     * to stop the service when focus is refused.
     */
    private Service mService;

    // Output streams for the record.
    private FileOutputStream fileOutputStream;
    private BufferedOutputStream mRecorderOutputStream;
    private boolean mIsRecording = false;
    /**
     * An elapsedRealtime value, not wall-clock time. The notification chronometer and the duration
     * passed to the record screen both count from it.
     */
    private long mChronometerBaseTime = 0;
    /**
     * Tells the FFmpeg completion callback to stop the service once a recording the user stopped
     * has finished.
     */
    private boolean mClosePlayerOnFinishCut = false;

    /**
     * Last ICY stream title and the id of the station it came from. playRadioInt resets them to
     * null and -1 before each connection, so a title from the previous station is never shown.
     */
    private String metadataCurrentSong;
    private int metadataCurrentRadioId;

    private RaddioApplication mApp;


    /**
     * Both constructors only call Service's constructor, and the context argument is not used. The
     * system creates services through the no-argument form.
     */
    public AudioPlaybackService(Context context)
    {
        super();
    }

    public AudioPlaybackService()
    {
        super();
    }

    /**
     * Goes to the foreground as soon as the service is created, with a notification for the
     * application's current station and no recording chronometer. A failure here is only printed.
     */
    public void onCreate() {
        super.onCreate();
        mRadio = RaddioApplication.getRadio();

        try {
            startForeground(mNotificationId, buildJBNotification(mRadio, false));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every start command, so the handler, the media session and the player are rebuilt
     * each time. initMediaPlayers releases the previous session and player before creating new
     * ones.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        mService = this;
        mHandler = new Handler();
        // Registers this instance with the application so that other components can reach the
        // running service.
        getAppContext().setService(this);

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        initMediaPlayers();


        mAudioManagerHelper = new MusicManagerHelper();
        // Stores whether focus was granted. When it is refused, requestAudioFocus has already
        // asked the service to stop and shown a toast.
        mAudioManagerHelper.setHasAudioFocus(requestAudioFocus());

        // This component is also the target of the remote control client's media-button intent, so
        // it must be set before initRemoteControlClient runs.
        mMediaButtonReceiverComponent = new ComponentName(getPackageName(), HeadsetButtonsReceiver.class.getName());
        mAudioManager.registerMediaButtonEventReceiver(mMediaButtonReceiverComponent);
        if (mHeadsetPlugReceiver == null) {
            mHeadsetPlugReceiver = new HeadsetPlugBroadcastReceiver();
            registerReceiver(mHeadsetPlugReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        }

        initRemoteControlClient();

        setPrepareServiceListener(getAppContext().getPlaybackKickstarter());
        getPrepareServiceListener().onServiceRunning(this);
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    /**
     * Creates and registers the lock-screen remote control client only on the first call. Every
     * call then marks it playing and enables the previous, play, pause, stop and next keys.
     */
    public void initRemoteControlClient() {
        if (mRemoteControlClientCompat == null) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            intent.setComponent(mMediaButtonReceiverComponent);
            // Lock-screen button presses arrive as a broadcast to HeadsetButtonsReceiver through
            // this pending intent.
            mRemoteControlClientCompat = new RemoteControlClientCompat(PendingIntent.getBroadcast(this, 0, intent, 0));
            RemoteControlHelper.registerRemoteControlClient(mAudioManager, mRemoteControlClientCompat);
        }
        mRemoteControlClientCompat.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
        mRemoteControlClientCompat. setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS
                | RemoteControlClient.FLAG_KEY_MEDIA_PLAY
                | RemoteControlClient.FLAG_KEY_MEDIA_PAUSE
                | RemoteControlClient.FLAG_KEY_MEDIA_STOP
                | RemoteControlClient.FLAG_KEY_MEDIA_NEXT);
    }

    // * Audio focus variables and callback *

    private void initMediaPlayers() {
        // Acquires the wake lock, then rebuilds the media session and the ExoPlayer. Exceptions in
        // either block are swallowed without logging.
        try {
            initLocks();
        } catch (Exception e) {}

        try {
            // Releases any session from an earlier start command before making a new one, so only
            // one session stays registered.
            if (mediaSession != null) mediaSession.release();
            mediaSession = new MediaSessionCompat(this, this.getClass().getSimpleName());

            transportControls = mediaSession.getController().getTransportControls();

            // An active session with the media-button and transport-control flags lets system
            // media controls reach mediasSessionCallback.
            mediaSession.setActive(true);
            mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                    MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

            // Fixed session metadata: the artist is a literal ellipsis, and album and title are
            // the app name. Station details are not put into the session here.
            MediaMetadataCompat metadataCompat = new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "...")
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, getString(R.string.app_name))
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, getString(R.string.app_name))
                    .build();

            mediaSession.setMetadata(metadataCompat);
            mediaSession.setCallback(mediasSessionCallback);

            // Built here for the first connection; playRadioInt builds a fresh one before each
            // later connection.
            mediaDataSourceFactory = buildDataSourceFactory();

            TrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            trackSelector = new DefaultTrackSelector(trackSelectionFactory);

            // Buffers at least 15 s and at most 30 s of audio, needs 3.5 s before playback starts,
            // and needs 5 s before it resumes after a rebuffer.
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                    .setAllocator(new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE))
                    .setBufferDurationsMs(DEFAULT_MIN_BUFFER_MS, DEFAULT_MAX_BUFFER_MS,
                            DEFAULT_BUFFER_FOR_PLAYBACK_MS, 5000)
                    .createDefaultLoadControl();

            AudioAttributes.Builder attributes = new AudioAttributes.Builder()
                    .setContentType(C.CONTENT_TYPE_MUSIC);

            // Releasing the old player first keeps two players from holding decoders at once when
            // onStartCommand runs again.
            if (exoPlayer != null) exoPlayer.release();
            exoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);
            exoPlayer.setAudioAttributes(attributes.build());
            // Registers this service for state changes and ICY metadata. These callbacks drive
            // mPlayerStatus, the broadcasts and the notification.
            exoPlayer.addListener(this);
            exoPlayer.addMetadataOutput(this);

        } catch (Exception e) {}
    }

    /**
     * Creates the partial wake lock lazily, tagged with the class name, and acquires it only when
     * it is not already held, so repeated calls do not stack holds.
     */
    private void initLocks() {
        if (mWakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getName());
        }
        if(!mWakeLock.isHeld()) mWakeLock.acquire();
    }

    /**
     * Requests lasting music focus: on API 26 and later through AudioFocusRequest, and before that
     * through the stream-type overload. Returns false only when the answer is something other than
     * GRANTED. Exceptions are swallowed and leave the result true.
     */
    private boolean requestAudioFocus() {
        boolean result = true;
        try {
            if (mAudioManager == null) mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int requestResult = AudioManager.AUDIOFOCUS_REQUEST_FAILED;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioFocusRequest audioFocusRequest = null;
                android.media.AudioAttributes playbackAttributes = new android.media.AudioAttributes.Builder()
                        .setUsage(android.media.AudioAttributes.USAGE_MEDIA)
                        .setContentType(android.media.AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();
                // Delayed gain is accepted, so an AUDIOFOCUS_REQUEST_DELAYED answer is not GRANTED
                // and takes the refusal branch below. setWillPauseWhenDucked makes the system send
                // duck events to the listener instead of lowering the volume itself.
                audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(playbackAttributes)
                        .setAcceptsDelayedFocusGain(true)
                        .setWillPauseWhenDucked(true)
                        .setOnAudioFocusChangeListener(audioFocusChangeListener)
                        .build();

                requestResult = mAudioManager.requestAudioFocus(audioFocusRequest);

            } else {
                requestResult = mAudioManager.requestAudioFocus(audioFocusChangeListener,
                        mStreamType, AudioManager.AUDIOFOCUS_GAIN);
            }

            // On refusal the service is asked to stop, and the user is told to close other audio
            // apps.
            if (requestResult != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                ((AudioPlaybackService) mService).stopService();
                Toast.makeText(this, R.string.close_other_audio_apps, Toast.LENGTH_LONG).show();
                result = false;
            }
        } catch (Exception e) {}
        return result;
    }

    /**
     * Reacts to focus changes. A transient or permanent loss stops playback and clears the focus
     * flag. A duckable loss fades the volume down. A gain fades the volume back up after ducking,
     * or otherwise restarts playback when ApplicationData's stored flag allows it.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                try {
                    ApplicationData.getIntentarReproducir(AudioPlaybackService.this);
                    AudioPlaybackService.this.stopPlayback();
                    mAudioManagerHelper.setHasAudioFocus(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                // Ducking fades from the current volume toward 0.15 in steps of 0.15 every 50 ms.
                // Starting from 1.0, the volume goes to about 0.85, 0.70, 0.55, 0.40, 0.25 and
                // 0.10, then stops because 0.10 is not above 0.15.
                mAudioManagerHelper.setAudioDucked(true);
                mAudioManagerHelper.setTargetVolume(0.15f);
                mAudioManagerHelper.setStepDownIncrement(0.15f);
                mAudioManagerHelper.setCurrentVolume(exoPlayer.getVolume());
                mAudioManagerHelper.setOriginalVolume(exoPlayer.getVolume());
                mHandler.post(duckDownVolumeRunnable);

            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                // A gain that ends a duck only fades the volume back up, by 0.15 every 50 ms until
                // it reaches 1.0. The focus flag is not changed in this branch.
                if (mAudioManagerHelper.isAudioDucked()) {
                    mAudioManagerHelper.setTargetVolume(1.0f);
                    mAudioManagerHelper.setStepUpIncrement(0.15f);
                    mAudioManagerHelper.setCurrentVolume(exoPlayer.getVolume());
                    mHandler.post(duckUpVolumeRunnable);
                    mAudioManagerHelper.setAudioDucked(false);
                } else {
                    mAudioManagerHelper.setHasAudioFocus(true);
                    // After a plain gain, playback restarts only when ApplicationData's stored
                    // flag is true. Exceptions from the restart are swallowed.
                    if(ApplicationData.getIntentarReproducir(AudioPlaybackService.this)) {
                        try {
                            AudioPlaybackService.this.startPlayback();
                        } catch (Exception e) {}
                    }
                }
                mAudioManagerHelper.setAudioDucked(false);

            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                ApplicationData.getIntentarReproducir(AudioPlaybackService.this);
                AudioPlaybackService.this.stopPlayback();
                mAudioManagerHelper.setHasAudioFocus(false);
            }
        }
    };

    /**
     * Each run lowers the volume by one step and posts itself again 50 ms later, until the current
     * volume is no longer above the target. The volume is read back from the player after each
     * step, so the next step starts from what the player actually holds.
     */
    private Runnable duckDownVolumeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAudioManagerHelper.getCurrentVolume() > mAudioManagerHelper.getTargetVolume()) {
                exoPlayer.setVolume(mAudioManagerHelper.getCurrentVolume() - mAudioManagerHelper.getStepDownIncrement());
                mAudioManagerHelper.setCurrentVolume(exoPlayer.getVolume());
                mHandler.postDelayed(this, 50);
            }
        }
    };

    /**
     * The mirror of the duck-down runnable: it raises the volume one step every 50 ms while the
     * current volume is below the target.
     */
    private Runnable duckUpVolumeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAudioManagerHelper.getCurrentVolume() < mAudioManagerHelper.getTargetVolume()) {
                exoPlayer.setVolume(mAudioManagerHelper.getCurrentVolume() + mAudioManagerHelper.getStepUpIncrement());
                mAudioManagerHelper.setCurrentVolume(exoPlayer.getVolume());
                mHandler.postDelayed(this, 50);
            }
        }
    };

    /**
     * Builds the notification without the recording chronometer.
     */
    private Notification buildNotification(Radio radio) throws Exception {
        return buildJBNotification(radio, false);
    }

    /**
     * Reposts the foreground notification only when the given station has the same id as the
     * loaded one. A null argument, a missing station or a different id does nothing. Build
     * failures are sent to Crashlytics.
     */
    public void updateNotification(Radio radio) {
        if(radio != null && mRadio != null && radio.getId() == mRadio.getId()) {
            try {
                Notification notification = buildJBNotification(radio, false);
                NotificationManagerCompat.from(this).notify(mNotificationId, notification);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Same id check as the one-argument form, with the recording flag passed on to
     * buildJBNotification.
     */
    public void updateNotification(Radio radio, boolean isRecording) {
        if(radio != null && mRadio != null && radio.getId() == mRadio.getId()) {
            try {
                Notification notification = buildJBNotification(radio, isRecording);
                NotificationManagerCompat.from(this).notify(mNotificationId, notification);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Uri.parse does not validate its input, so a malformed streaming URL is not caught here.
     */
    private Uri getRadioDataSource(Radio radio) {

        return Uri.parse(radio.getStreaming());
    }

    /**
     * Works as a started service only: returning null means clients cannot bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * When the task is swiped away, the service opens KitKatFixActivity instead of stopping.
     * FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Intent restartServiceIntent = new Intent(this, KitKatFixActivity.class);
        restartServiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(restartServiceIntent);
    }

    private void showToast(String message) {
        if(message != null) {
            try {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            } catch (Exception e) {}
        }
    }

    /**
     * Requests focus only when the helper reports it is not held. A refusal shows a second toast,
     * after the one requestAudioFocus has already shown.
     */
    private boolean checkAndRequestAudioFocus() {
        if (!mAudioManagerHelper.hasAudioFocus()) {
            if (requestAudioFocus()) {
                return true;
            } else {
                Toast.makeText(this, R.string.unable_to_get_audio_focus, Toast.LENGTH_LONG).show();
                return false;
            }
        } else return true;
    }

    /**
     * Requires audio focus, then replays the current station with the stored stream type. Returns
     * true unless focus was refused or an exception escaped.
     */
    public boolean startPlayback() {
        boolean result = false;
        try {
            if (checkAndRequestAudioFocus()) {
                try {
                    if (mStopTime != null) {
                        Date now = Calendar.getInstance().getTime();
                        long seconds = Math.abs(mStopTime.getTime() - now.getTime()) / 1000 % 60;
                        if (seconds < RESUME_MAX_TIME) ;
                        else if (seconds == RESUME_MAX_TIME) ;
                        else ;
                    }
                } catch (Exception e) {
                    Log.d("Radio", "Start -> exception");
                }
                playRadio(mRadio, mStreamType);

                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Pausing a live stream here is a full stop, with the same side effects as stopPlayback.
     */
    public boolean pausePlayback() {
        return stopPlayback();
    }
    /**
     * Stops any recording first, passing true so the FFmpeg callback will not stop the service.
     * Then it cancels the reconnect timer, records the stop time, stops the player and releases
     * the locks. It always returns true.
     */
    public boolean stopPlayback() {
        stopRecord(true);
        stopReconectTimeout();
        mTryingToReconnect = null;
        mStopTime = Calendar.getInstance().getTime();
        exoPlayer.stop();
        locksRelease();
        return true;
    }

    /**
     * Marks the stop as manual so that onDestroy skips the notification update. While recording,
     * stopRecord(false) sets mClosePlayerOnFinishCut to true, so the service stops only after
     * FFmpeg finishes; otherwise it stops at once.
     */
    public void stopAndClosePlayback() {
        stoppingManually = true;
        if(isRecording()) stopRecord(false);
        else stopService();
    }

    /**
     * Public entry point for a new connection. Resetting errorCount gives each user-started
     * connection one automatic retry in onLoadError, which calls playRadioInt directly and so
     * keeps the count.
     */
    public void playRadio(Radio radio, int streamType) {
        Log.d("Beldatro","AudioPaybackService playRadio");
        errorCount = 0;
        playRadioInt(radio, streamType);
    }

    /**
     * Prepares and starts the stream for the given station. It returns early, without touching the
     * player, when there is no network, when the station is web-only, or when focus is refused. A
     * web-only station that is offline opens the report screen instead of showing a toast.
     */
    private void playRadioInt(Radio _radio, int streamType) {
        mediaDataSourceFactory = buildDataSourceFactory();
        metadataCurrentSong = null;
        metadataCurrentRadioId = -1;

        if(!Connectivity.isConnected(this)) {
            showToast(getString(R.string.error_network_connection));
            return;
        }

        if(_radio.isOnlyWeb()) {
            if(_radio.isOnline()) {
                showToast(getString(R.string.error_only_web));
            } else {
                Intent intent = new Intent(this, ReportActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("radio", _radio);
                startActivity(intent);
            }
            return;
        }

        // The station is saved before the focus check, so it is stored even when playback does not
        // start.
        RaddioApplication.getDBController().saveRadio(_radio);

        // Switching to another station abandons any reconnect attempt for the old one.
        if(mRadio == null || mRadio.getId() != _radio.getId()) {
            mTryingToReconnect = null;
            stopReconectTimeout();
        }

        if (!checkAndRequestAudioFocus()) return;

        initLocks();

        if(mRadio == null || mRadio.getId() != _radio.getId()) {
            mRadioImage = null;
            mLastRadioImageUrl = null;
        }

        mRadio = _radio;
        mPlayed = true;
        mStreamType = streamType;
        mPlayerStatus = RADIO_STATE_CONNECTING;

        // Stops the current stream before preparing the new source, so the player starts over from
        // idle instead of continuing the old one.
        exoPlayer.stop();
        // An empty override extension makes buildMediaSource infer the type from the URI. When it
        // returns null, nothing is prepared and the status stays CONNECTING.
        MediaSource mediaSource = buildMediaSource(getRadioDataSource(getMediaPlayerRadio()), "");

        if(mediaSource != null) {
            exoPlayer.prepare(mediaSource);
            exoPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Selects a station without playing it. mPlayed becomes false, so the next togglePlaybackState
     * call starts playback instead of toggling.
     */
    public void loadRadio(Radio _radio, int streamType) {
        if(_radio == null) return;

        if(mRadio == null || mRadio.getId() != _radio.getId()) {
            mRadioImage = null;
            mLastRadioImageUrl = null;
        }

        mStreamType = streamType;
        mRadio = _radio;
        mPlayed = false;
    }

    /**
     * For a station that has already been played, it stops when mPlayerStatus is PLAYING and plays
     * otherwise; for any other station it plays. The state is read right after the call, so
     * starting a fresh connection normally returns false, since the status is still CONNECTING.
     */
    public boolean togglePlaybackState() {
        if(mPlayed) {
            if(isPlayingRadio()) stopPlayback();
            else playRadio(mRadio, mStreamType);
        } else {
            playRadio(mRadio, mStreamType);
        }

        return isPlayingRadio();
    }

    /**
     * Counts load errors since the last playRadio call. onLoadError retries only when the count
     * reaches exactly 1, so a second error on the same connection is only logged.
     */
    private int errorCount = 0;

    public boolean isMediaPlayerPrepared() {
        return mMediaPlayerPrepared;
    }
    public boolean isPlayingRadio() {
        try {
            return mPlayerStatus.equals(RADIO_STATE_PLAYING);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Both the connecting and the buffering states count as buffering.
     */
    public boolean isBufferingRadio() {
        try {
            return mPlayerStatus.equals(RADIO_STATE_CONNECTING) || mPlayerStatus.equals(RADIO_STATE_BUFFERING);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Both getters return the same field.
     */
    public Radio getCurrentRadio() {
        return mRadio;
    }
    public Radio getMediaPlayerRadio() {
        return mRadio;
    }
    public boolean getTrackChangedByUser() {
        return mTrackChangedByUser;
    }
    public MusicManagerHelper getAudioManagerHelper() {
        return mAudioManagerHelper;
    }
    public Handler getHandler() {
        return mHandler;
    }
    public HeadsetPlugBroadcastReceiver getHeadsetPlugReceiver() {
        return mHeadsetPlugReceiver;
    }
    public void setIsMediaPlayerPrepared(boolean isMediaPlayerPrepared) {
        mMediaPlayerPrepared = isMediaPlayerPrepared;
    }
    public PrepareServiceListener getPrepareServiceListener() {
        return mPrepareServiceListener;
    }
    public void setPrepareServiceListener(PrepareServiceListener listener) {
        mPrepareServiceListener = listener;
    }

    /**
     * Replaces the station without playing it. Like loadRadio, it clears the cached artwork only
     * when the id changes, but it leaves mPlayed and the stream type unchanged.
     */
    public void setCurrentRadio(Radio radio) {
        if(mRadio == null || mRadio.getId() != radio.getId()) {
            mRadioImage = null;
            mLastRadioImageUrl = null;
        }

        mRadio = radio;
    }

    /**
     * Undoes what onStartCommand set up: it broadcasts CLOSED, unregisters the remote control
     * client and the headset receiver, cancels notifications, releases the player, session and
     * locks, abandons focus, and detaches from the application. An exception is reported to
     * Crashlytics and skips the rest of the teardown.
     */
    @Override
    public void onDestroy() {
        try {
            mPlayerStatus = RADIO_STATE_CLOSED;

            // A manual close broadcasts without reposting the notification, while a system close
            // also rebuilds it before cancelAll below removes it.
            if(stoppingManually) {
                sendStateChanged(RADIO_STATE_CLOSED, false);
                stoppingManually = false;
            } else {
                sendStateChanged(RADIO_STATE_CLOSED, true);
            }

            // A failure here is caught so that teardown continues, and the receiver field is then
            // set to null.
            try {
                RemoteControlHelper.unregisterRemoteControlClient(mAudioManager, mRemoteControlClientCompat);
                unregisterReceiver(mHeadsetPlugReceiver);
            } catch (Exception e) {
                mHeadsetPlugReceiver = null;
            }

            NotificationManagerCompat.from(this).cancelAll();


            if(exoPlayer != null) {
                exoPlayer.release();
                exoPlayer.removeListener(this);
            }

            if(mediaSession != null) {
                mediaSession.release();
            }

            locksRelease();

            if (mAudioManagerHelper != null) {
                mAudioManagerHelper.setHasAudioFocus(false);
            }

            if (mAudioManager != null) {
                mAudioManager.abandonAudioFocus(audioFocusChangeListener);
                // ComponentName compares by package and class, so this new instance matches the
                // one registered in onStartCommand.
                mAudioManager.unregisterMediaButtonEventReceiver(new ComponentName(getPackageName(), HeadsetButtonsReceiver.class.getName()));
            }

            mAudioManager = null;
            mMediaButtonReceiverComponent = null;

            mRemoteControlClientCompat = null;

            // Clearing the service and the running flag lets the application see that no playback
            // service is alive.
            if (getAppContext() != null) {
                getAppContext().setService(null);
                getAppContext().setIsServiceRunning(false);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Builds the whole foreground notification from the current state. The toggle area shows a
     * spinner while the application reports buffering or connecting; otherwise it shows a stop
     * button while this service is playing or connecting, and a play button otherwise. The status
     * line shows the song title or the dial and city, and is replaced by a chronometer while
     * recording. Artwork comes from the cache, or loads asynchronously and reposts the
     * notification when it is ready.
     */
    private Notification buildJBNotification(Radio radio, boolean isRecording) throws Exception{
        String channelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = createNotificationChannel();
        }

        mNotificationBuilder = new NotificationCompat.Builder(this, channelId);
        mNotificationBuilder.setOngoing(true)
                            .setAutoCancel(false)
                            .setSmallIcon(R.drawable.icon_noti)
                            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        // Tapping the body sends a broadcast to LaunchNowPlayingReceiver instead of opening an
        // activity directly.
        Intent notificationIntent = new Intent(this, LaunchNowPlayingReceiver.class);
        PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, 0);
        mNotificationBuilder.setContentIntent(contentIntent);

        RemoteViews notificationView = new RemoteViews(getPackageName(),
                R.layout.notification);
        RemoteViews expNotificationView = new RemoteViews(getPackageName(),
                R.layout.notification_custom_expanded_layout);

        // All three pending intents use request code 0 but target different receiver classes, so
        // they remain separate PendingIntents. Flags of 0 reuse any existing one as it is.
        Intent playIntent = new Intent(this, PlayBroadcastReceiver.class);
        PendingIntent intentPlay = PendingIntent.getBroadcast(this, 0, playIntent, 0);

        Intent stopIntent = new Intent(this, StopBroadcastReceiver.class);
        PendingIntent intentStop = PendingIntent.getBroadcast(this, 0, stopIntent, 0);

        Intent closeServiceIntent = new Intent(this, CloseServiceBroadcastReceiver.class);
        PendingIntent intentCloseService = PendingIntent.getBroadcast(this, 0, closeServiceIntent, 0);

        if (RaddioApplication.getPlayerState().equals(AudioPlaybackService.RADIO_STATE_BUFFERING) ||
                RaddioApplication.getPlayerState().equals(AudioPlaybackService.RADIO_STATE_CONNECTING)) {
            notificationView.setViewVisibility(R.id.ibToggle, View.GONE);
            notificationView.setViewVisibility(R.id.notification_progress, View.VISIBLE);

            expNotificationView.setViewVisibility(R.id.ibToggle, View.GONE);
            expNotificationView.setViewVisibility(R.id.notification_progress, View.VISIBLE);
        } else {
            notificationView.setViewVisibility(R.id.ibToggle, View.VISIBLE);
            notificationView.setViewVisibility(R.id.notification_progress, View.GONE);

            expNotificationView.setViewVisibility(R.id.ibToggle, View.VISIBLE);
            expNotificationView.setViewVisibility(R.id.notification_progress, View.GONE);
        }

        // The stop button also covers connecting and buffering, so a connection in progress can be
        // aborted from the notification.
        if ( mPlayerStatus.equals(RADIO_STATE_PLAYING) || mPlayerStatus.equals(RADIO_STATE_BUFFERING) ||
                mPlayerStatus.equals(RADIO_STATE_CONNECTING) ) {
            notificationView.setImageViewResource(R.id.ibToggle, R.drawable.stop_notif);
            expNotificationView.setImageViewResource(R.id.ibToggle, R.drawable.stop_notif);
            notificationView.setOnClickPendingIntent(R.id.ibToggle, intentStop);
            expNotificationView.setOnClickPendingIntent(R.id.ibToggle, intentStop);
        } else {
            notificationView.setImageViewResource(R.id.ibToggle, R.drawable.play_notif);
            expNotificationView.setImageViewResource(R.id.ibToggle, R.drawable.play_notif);
            notificationView.setOnClickPendingIntent(R.id.ibToggle, intentPlay);
            expNotificationView.setOnClickPendingIntent(R.id.ibToggle, intentPlay);
        }

        if (radio != null) {
            notificationView.setTextViewText(R.id.title, radio.getNombre());
            expNotificationView.setTextViewText(R.id.title, radio.getNombre());

            // An empty dial is shown as "Online". For example, dial "99.1" and city "Springfield"
            // give "99.1 - Springfield", and an empty dial gives "Online - Springfield".
            String dial  =  radio.getDial().isEmpty()? "Online" : radio.getDial();
            // The song title replaces dial and city only when the station allows it and a
            // non-empty title has arrived.
            if(!radio.showCurrentSong() || metadataCurrentSong == null || getMetadataCurrentSong().isEmpty()) {
                notificationView.setTextViewText(R.id.tvStatus, dial + " - " + radio.getCiudad());
                expNotificationView.setTextViewText(R.id.tvStatus, dial + " - " + radio.getCiudad());
            } else {
                notificationView.setTextViewText(R.id.tvStatus, metadataCurrentSong);
                expNotificationView.setTextViewText(R.id.tvStatus, metadataCurrentSong);
            }

        }

        notificationView.setOnClickPendingIntent(R.id.ibClose, intentCloseService);
        expNotificationView.setOnClickPendingIntent(R.id.ibClose, intentCloseService);

        notificationView.setOnClickPendingIntent(R.id.notification_container, contentIntent);
        expNotificationView.setOnClickPendingIntent(R.id.notification_container, contentIntent);

        // The chronometer counts up from mChronometerBaseTime, an elapsedRealtime value as
        // setChronometer requires, and it hides the status line while it is shown.
        if(mIsRecording) {
            expNotificationView.setViewVisibility(R.id.tvStatus, View.GONE);
            expNotificationView.setViewVisibility(R.id.notification_chronometer_container, View.VISIBLE);

            notificationView.setViewVisibility(R.id.tvStatus, View.GONE);
            notificationView.setViewVisibility(R.id.notification_chronometer_container, View.VISIBLE);

            expNotificationView.setChronometer(R.id.notification_chronometer, mChronometerBaseTime, null, true);
            notificationView.setChronometer(R.id.notification_chronometer, mChronometerBaseTime, null, true);
        } else {
            expNotificationView.setViewVisibility(R.id.tvStatus, View.VISIBLE);
            expNotificationView.setViewVisibility(R.id.notification_chronometer_container, View.GONE);

            notificationView.setViewVisibility(R.id.tvStatus, View.VISIBLE);
            notificationView.setViewVisibility(R.id.notification_chronometer_container, View.GONE);
        }

        // DecoratedCustomViewStyle draws the system header and frame around the custom collapsed
        // and expanded views.
        mNotificationBuilder.setCustomContentView(notificationView);
        mNotificationBuilder.setCustomBigContentView(expNotificationView);
        mNotificationBuilder
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(notificationView)
                .setCustomBigContentView(expNotificationView);

        mNotificationBuilder.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
        mNotificationBuilder.setDefaults(Notification.DEFAULT_ALL).setVibrate(new long[]{0L});

        // Local stations and a null station use the bundled drawable. A cached bitmap is reused
        // only when its URL equals the station's current image URL.
        if(radio == null || radio.isLocal()) {

            notificationView.setImageViewResource(R.id.notification_image, R.drawable.beldatro);
            expNotificationView.setImageViewResource(R.id.notification_image, R.drawable.beldatro);
        } else if (mRadioImage != null && mLastRadioImageUrl != null &&
                radio.getImagen().equals(mLastRadioImageUrl)) {

            notificationView.setImageViewBitmap(R.id.notification_image, mRadioImage);
            expNotificationView.setImageViewBitmap(R.id.notification_image, mRadioImage);
        } else {
            // Stored before the load completes, so a later build can match it once mRadioImage is
            // filled in.
            mLastRadioImageUrl = radio.getImagen();
            ImageLoader.getInstance().loadImage(mLastRadioImageUrl, displayImageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // On failure, it loads a bundled drawable URI instead. That inner success only
                    // stores the bitmap and sets the views; it does not repost the notification.
                    mLastRadioImageUrl = "drawable://2131165456";

                    ImageLoader.getInstance().loadImage(mLastRadioImageUrl, displayImageOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            if (mRadio != null && mRadio.getId() == radio.getId()) {
                                mRadioImage = bitmap;
                                try {
                                    notificationView.setImageViewBitmap(R.id.notification_image, mRadioImage);
                                    expNotificationView.setImageViewBitmap(R.id.notification_image, mRadioImage);
                                } catch (Exception e) {e.printStackTrace(); }
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // Ignores the bitmap when the station changed during the load. Otherwise it
                    // caches the bitmap and reposts. The repost takes the cache branch because the
                    // URL now matches, so it does not start another load.
                    if(mRadio != null && mRadio.getId() == radio.getId()) {
                        mRadioImage = bitmap;
                        try {
                            notificationView.setImageViewBitmap(R.id.notification_image, mRadioImage);
                            expNotificationView.setImageViewBitmap(R.id.notification_image, mRadioImage);
                        } catch (Exception e) { e.printStackTrace(); }
                        updateNotification(radio, mIsRecording);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }

        Notification notification = mNotificationBuilder.build();
        // These flags make the notification non-dismissable while the service runs in the
        // foreground, and let its rebuilds alert only once.
        notification.flags = Notification.FLAG_FOREGROUND_SERVICE | Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT
                | Notification.FLAG_ONLY_ALERT_ONCE;
        return notification;
    }

    @NonNull
    @TargetApi(Build.VERSION_CODES.O)
    private String createNotificationChannel() {
        String NOTIFICATION_CHANNEL_ID = "BeldatroMusicPlayer";
        String channelName = "Radio player";

        // IMPORTANCE_LOW keeps the channel silent. Creating a channel with an existing id does
        // not replace the existing one.
        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
        NotificationManager service = getSystemService(NotificationManager.class);
        notificationChannel.setShowBadge(false);
        notificationChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        notificationChannel.enableVibration(false);
        service.createNotificationChannel(notificationChannel);
        return  NOTIFICATION_CHANNEL_ID;
    }

    /**
     * Reports a stream error, or reconnects instead. While a reconnect attempt is active and the
     * caller allows it, the station is replayed and nothing is broadcast. Otherwise it ends any
     * reconnect attempt, sets the error state, updates the stored retry flag, broadcasts the error
     * and refreshes the notification.
     */
    private void sendError(String error, boolean askReconnect) {
        if(mTryingToReconnect != null && mTryingToReconnect.get() && askReconnect && mRadio != null) {
            playRadio(mRadio, mStreamType);
            return ;
        } else {
            mTryingToReconnect = null;
            stopReconectTimeout();
        }
        Log.d("Beldatro","sendError");
        mPlayerStatus = RADIO_STATE_ERROR;

        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(NOTIFICATION);
        // The stored flag stays true only when askReconnect is true and the flag was already true.
        // For example, askReconnect false gives false, and askReconnect true with a stored false
        // also gives false.
        ApplicationData.setIntentarReproducir(this, askReconnect ? (ApplicationData.getIntentarReproducir(this) ? askReconnect : false) : askReconnect);
        broadcastIntent.putExtra(ERROR, error);
        broadcastIntent.putExtra(RESULT, STREAM_ERROR);
        sendBroadcast(broadcastIntent);

        updateNotification(getCurrentRadio());
    }

    /**
     * Stores the state when it is one of the four plain states, optionally reposts the
     * notification, then broadcasts the state string unchanged. The repost comes first, so the
     * notification reflects the new mPlayerStatus.
     */
    private void sendStateChanged(String state, boolean notify) {
        if(state.equals(RADIO_STATE_CONNECTING)) mPlayerStatus = RADIO_STATE_CONNECTING;
        else if(state.equals(RADIO_STATE_PLAYING)) mPlayerStatus = RADIO_STATE_PLAYING;
        else if(state.equals(RADIO_STATE_STOPPED)) mPlayerStatus = RADIO_STATE_STOPPED;
        else if(state.equals(RADIO_STATE_CLOSED)) mPlayerStatus = RADIO_STATE_CLOSED;

        if(notify) updateNotification(getCurrentRadio());

        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(NOTIFICATION);
        broadcastIntent.putExtra(STATECHANGE, state);
        broadcastIntent.putExtra(RESULT, STREAM_STATE_CHANGE);
        sendBroadcast(broadcastIntent);
    }

    public String getPlayerStatus() {
        return mPlayerStatus;
    }

    public String getMetadataCurrentSong() {
        return metadataCurrentSong;
    }
    public int getMetadataRadio() {
        return metadataCurrentRadioId;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Log.d("Beldatro","onTimelineChanged");
    }
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }
    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.d("Beldatro","onLoadingChanged");
    }
    /**
     * Maps ExoPlayer states onto the service states. READY counts as playing whether or not
     * playWhenReady is set, and ends any reconnect attempt. ENDED also stops an active recording
     * without closing the service.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.d("Beldatro","onPlayerStateChanged. PlayWhenReady: " + playWhenReady + " PlayBackState: " +playbackState);

        switch (playbackState) {
            case Player.STATE_READY:
                mPlayerStatus = RADIO_STATE_PLAYING;
                mTryingToReconnect = null;
                stopReconectTimeout();
                break;
            case Player.STATE_BUFFERING:
                mPlayerStatus = RADIO_STATE_BUFFERING;
                break;
            case Player.STATE_IDLE:
                mPlayerStatus = RADIO_STATE_STOPPED;
                break;
            case Player.STATE_ENDED:
                mPlayerStatus = RADIO_STATE_STOPPED;
                stopRecord(true);
                break;
            default:
                mPlayerStatus = RADIO_STATE_STOPPED;
                break;
        }

        // A stopped result is shown as buffering while the player is still loading or a reconnect
        // attempt is active, so listeners show a spinner instead of a play button during retries.
        if(mPlayerStatus.equals(RADIO_STATE_STOPPED)) {
            if(!exoPlayer.isLoading() && (mTryingToReconnect != null && mTryingToReconnect.get())) {
                mPlayerStatus = RADIO_STATE_BUFFERING;
            } else if(exoPlayer.isLoading()) {
                mPlayerStatus = RADIO_STATE_BUFFERING;
            }
        }

        // Every player state change is broadcast and reposts the notification.
        sendStateChanged(mPlayerStatus, true);
    }
    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Log.d("Beldatro","onRepeatModeChanged");
    }
    /**
     * An error on an offline station opens the report screen, or, for web-only stations, sends an
     * error with reconnect allowed. An online station sends stream_not_supported, which sendError
     * turns into a replay while a reconnect attempt is active.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.d("Beldatro","onPlayerError");
        if(!mRadio.isOnline()) {
            if(mRadio.isOnlyWeb()) sendError(getString(R.string.error_only_web), true);
            else {
                Intent intent = new Intent(this, ReportActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("radio", mRadio);
                startActivity(intent);
            }
        } else {
            sendError(getString(R.string.stream_not_supported), true);
        }
    }
    @Override
    public void onPositionDiscontinuity(int reason) {
        Log.d("Beldatro","onPositionDiscontinuity");
    }
    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Log.d("Beldatro","onPlaybackParametersChanged");
    }
    /**
     * Releases each lock and sets it to null, so a second call does nothing. initLocks then
     * creates a new wake lock on the next start.
     */
    private void locksRelease() {
        if(mWifiLock != null) {
            mWifiLock.release();
            mWifiLock = null;
        }

        if(mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }
    @Override
    public void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                              MediaSourceEventListener.LoadEventInfo loadEventInfo,
                              MediaSourceEventListener.MediaLoadData mediaLoadData) {
        Log.d("Beldatro","onLoadStarted");
    }

    @Override
    public void onLoadCanceled(int i, MediaSource.MediaPeriodId mediaPeriodId,
                               MediaSourceEventListener.LoadEventInfo loadEventInfo,
                               MediaSourceEventListener.MediaLoadData mediaLoadData) {
        Log.d("Beldatro","onLoadCanceled");
    }

    @Override
    public void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                                MediaSourceEventListener.LoadEventInfo loadEventInfo,
                                MediaSourceEventListener.MediaLoadData mediaLoadData) {
        // Logs each completed load. The write below runs only while a recorder stream is open and
        // the load carries a post body.
        Log.d("Beldatro","onLoadCompleted");

        if(mRecorderOutputStream != null && loadEventInfo != null) {
            try {
                if(loadEventInfo.dataSpec != null && loadEventInfo.dataSpec.postBody != null) {
                    mRecorderOutputStream.write(loadEventInfo.dataSpec.httpBody);
                }
            } catch (IOException e) { e.printStackTrace(); }
        }
    }

    @Override
    public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                            MediaSourceEventListener.LoadEventInfo loadEventInfo,
                            MediaSourceEventListener.MediaLoadData mediaLoadData,
                            IOException error, boolean wasCanceled) {
        Log.d("Beldatro","onLoadError 1");
    }

    @Override
    public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                                    MediaSourceEventListener.MediaLoadData mediaLoadData) {
        Log.d("Beldatro","onUpstreamDiscarded");
    }

    @Override
    public void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                                          MediaSourceEventListener.MediaLoadData mediaLoadData) {
        Log.d("Beldatro","onDownstreamFormatChanged");
    }

    @Override
    public void onMediaPeriodCreated(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
    }

    @Override
    public void onMediaPeriodReleased(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
    }

    @Override
    public void onReadingStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
    }

    /**
     * Extractor load error callback. The first error since playRadio triggers one reconnect
     * through playRadioInt, which does not reset errorCount, so later errors are only logged.
     */
    @Override
    public void onLoadError(IOException error) {
        errorCount++;

        if(errorCount == 1) playRadioInt(mRadio, mStreamType);
        Log.d("Beldatro","onLoadError 2");
    }

    /**
     * Chooses a MediaSource from the content type. An empty override infers the type from the URI
     * path, and falls back to the whole URI string when that gives TYPE_OTHER. For example, a URL
     * ending in .m3u8 becomes HLS, .mpd becomes DASH, .ism becomes SmoothStreaming, and a plain
     * MP3 stream falls through to progressive playback.
     */
    private MediaSource buildMediaSource(Uri uri, @Nullable String overrideExtension) {
        int type;
        if (TextUtils.isEmpty(overrideExtension)) {
            type = Util.inferContentType(uri);
        } else {
            type = Util.inferContentType("." + overrideExtension);
        }

        // The string form looks at the whole URL, so an extension placed in the query part can
        // still be recognised.
        if(type == C.TYPE_OTHER) {
            type =  Util.inferContentType(uri.toString());
        }

        switch (type) {
            case C.TYPE_SS:
                return new SsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                if(uri.toString().contains("rtmp://")) {
                    return new ProgressiveMediaSource.Factory(new RtmpDataSourceFactory()).createMediaSource(uri);
                } else {
                    return new ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
                }
            default: {
                sendError(getString(R.string.stream_not_supported), false);
                return null;
            }
        }
    }

    /**
     * Wraps the HTTP factory in DefaultDataSourceFactory so that file, asset and content URIs also
     * work, with HTTP(S) requests going to the factory below.
     */
    private DataSource.Factory buildDataSourceFactory() {
        return new DefaultDataSourceFactory(this, buildHttpDataSourceFactory());
    }

    /**
     * The user agent is built from the class name. Connect and read timeouts are 8 s each, and
     * cross-protocol redirects such as HTTP to HTTPS are followed, which HttpURLConnection alone
     * does not do.
     */
    public HttpDataSource.Factory buildHttpDataSourceFactory() {
        return new DefaultHttpDataSourceFactory(Util.getUserAgent(this, getClass().getSimpleName()), null, 8000, 8000, true);
    }

    /**
     * Cancels any earlier timer, then after one minute (1 × 60000 ms) sets the reconnect flag to
     * false, so sendError stops replaying and reports the error. The task runs on the Timer's own
     * thread, and the AtomicBoolean makes that write visible to the main thread.
     */
    private void startReconectTimeout() {
        stopReconectTimeout();

        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(mTryingToReconnect != null) {
                    mTryingToReconnect.set(false);
                }
            }
        }, 1 * 60000);
    }

    /**
     * A cancelled Timer cannot be scheduled again, so startReconectTimeout always creates a new
     * one.
     */
    private void stopReconectTimeout() {
        try {
            if(mTimer != null) mTimer.cancel();
        } catch (Exception e) {}
    }

    /**
     * Milliseconds passed to DefaultLoadControl in initMediaPlayers.
     */
    private static final int DEFAULT_MIN_BUFFER_MS = 15000;
    private static final int DEFAULT_MAX_BUFFER_MS = 30000;
    private static final int DEFAULT_BUFFER_FOR_PLAYBACK_MS = 3500;

    private MappingTrackSelector trackSelector;
    private SimpleExoPlayer exoPlayer;

    private DataSource.Factory mediaDataSourceFactory;

    /**
     * ExoPlayer calls this with each batch of in-stream metadata, such as ICY titles from Icecast
     * or SHOUTcast streams.
     */
    @Override
    public void onMetadata(Metadata metadata) {
            handleMetadata(metadata, "  ");
    }

    /**
     * For each ICY entry, stores the stream title tagged with the current station id, broadcasts
     * it and reposts the notification. Other entry types are ignored, and any exception ends the
     * loop silently.
     */
    private void handleMetadata(Metadata metadata, String prefix) {
        try {
            for (int i = 0; i < metadata.length(); i++) {
                final Metadata.Entry entry = metadata.get(i);
                if (entry instanceof IcyInfo) {
                    IcyInfo icyInfo = (IcyInfo) entry;
                    String streamTitle = "";

                    // A missing title becomes an empty string, which buildJBNotification treats as
                    // no title, so it shows the dial and city instead.
                    if(icyInfo.title != null) streamTitle = icyInfo.title;

                    metadataCurrentSong = streamTitle;
                    metadataCurrentRadioId = mRadio.getId();

                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction(NOTIFICATION);
                    broadcastIntent.putExtra(KEY_METADATA, streamTitle);
                    broadcastIntent.putExtra(RESULT, STREAM_METADATA_CHANGE);
                    sendBroadcast(broadcastIntent);
                    updateNotification(mRadio);
                }

            }
        } catch (Exception e) {}
    }

    public void startRecord() {
        if(mRadio != null) {
            startRecordM3U8();
        }
     }
    /**
     * Acts only when a station is loaded and a recording is running.
     */
    public void stopRecord(boolean closePlayerOnFinishCut) {
        if(mRadio != null && mIsRecording) {
            stopRecordM3U8(closePlayerOnFinishCut);
        }
    }
    /**
     * Cancels a running recording. It marks the recording cancelled, so the FFmpeg callback
     * neither reports a failure nor finishes the record screen. One second later it cancels FFmpeg
     * and deletes the partial file. The notification drops the chronometer at once.
     */
    public void cancelRecord() {
        if(mIsRecording) {
            mRecordCancelled = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        FFmpeg.cancel();
                        FileUtils.delete(outputSource);
                    } catch( Exception e ) {}
                }
            }, 1000);
            mIsRecording = false;
            updateNotification(mRadio, false);

            try {
                if(fileOutputStream != null) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    fileOutputStream = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    // M3U8 Methods
    private long ffmpegTaskId = 0;
    /**
     * The file FFmpeg writes into. It is kept in a field so that cancel, stop and the failure
     * callback all use the same path.
     */
    private File outputSource;

    /**
     * Starts recording the station stream with FFmpeg, encoding the audio to MP3 with libmp3lame
     * into a new file. The call returns at once. The callback runs when FFmpeg exits: after a user
     * stop it finishes the record screen and may stop the service, and after any other unexpected
     * exit it deletes the file and reports RADIO_STATE_RECORD_ERROR.
     */
    public void startRecordM3U8() {
        AnalyticsManager.getInstance(this).trackRecordCategoryEvent(getString(R.string.analytics_event_start_record));
        mIsRecording = true;
        // The base is taken before FFmpeg starts, so the shown duration counts from the start
        // request.
        mChronometerBaseTime = SystemClock.elapsedRealtime();
        updateNotification(mRadio, true);

        outputSource = FileUtils.getOutputMediaFile("Beldatro", mRadio.getNombre(), 4);
        String[] ffmpegArguments = new String[] {
                "-i", mRadio.getStreaming(),
                "-acodec", "libmp3lame",
                outputSource.getAbsolutePath()
        };

        // All three flags are reset before starting, so values left from the previous recording
        // cannot steer this one's callback.
        mRecordStopped = false;
        mRecordCancelled = false;
        mClosePlayerOnFinishCut = false;
        try {
            ffmpegTaskId = FFmpeg.executeAsync(ffmpegArguments, new ExecuteCallback() {
                @Override
                public void apply(long executionId, int returnCode) {
                    if(mRecordStopped) {
                        RecordProcessActivity.onFinishM3U8();
                        if(mClosePlayerOnFinishCut) stopService();
                    }

                    // An exit that was neither a user stop nor a cancel counts as a failure,
                    // whatever the return code.
                    if(!mRecordStopped && !mRecordCancelled) {
                        FileUtils.delete(outputSource);

                        mIsRecording = false;
                        updateNotification(mRadio, false);
                        sendStateChanged(RADIO_STATE_RECORD_ERROR, false);
                        Toast.makeText(AudioPlaybackService.this, getString(R.string.error_record_radio), Toast.LENGTH_LONG).show();
                        FirebaseCrashlytics.getInstance().log("Record - onFailure");
                    }
                }
            });
        } catch (Exception e) {
            // If FFmpeg cannot be started, recording is marked off and the record screen is told
            // the process finished.
            mIsRecording = false;
            updateNotification(mRadio, false);
            RecordProcessActivity.onFinishM3U8();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Ends a recording the user keeps. It opens RecordProcessActivity with the file path, the
     * elapsed seconds, the station name and flags, then cancels FFmpeg two seconds later. The
     * callback then sees mRecordStopped and calls RecordProcessActivity.onFinishM3U8.
     */
    public void stopRecordM3U8(boolean closePlayerOnFinishCut) {
        if(mIsRecording) {

            if(outputSource != null) {
                mRecordStopped = true;

                Intent intent = new Intent(this, RecordProcessActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("filePath", outputSource.getAbsolutePath());
                // Whole seconds since the chronometer base. For example, a base of 100000 ms and a
                // current time of 165500 ms give 65500 / 1000 = 65.
                intent.putExtra("duration", (int)(SystemClock.elapsedRealtime() - mChronometerBaseTime) / 1000);
                intent.putExtra("radioName", mRadio.getNombre());
                intent.putExtra("showEditName", true);
                intent.putExtra("isM3U8", true);
                startActivity(intent);

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FFmpeg.cancel();
                    }
                }, 2000);

                mIsRecording = false;
                updateNotification(mRadio, false);
                AnalyticsManager.getInstance(this).trackRecordCategoryEvent(getString(R.string.analytics_event_stop_record));
                // The flag is inverted. stopPlayback passes true, giving false, so the service
                // keeps running. stopAndClosePlayback passes false, giving true, so the callback
                // stops the service after FFmpeg ends.
                mClosePlayerOnFinishCut = !closePlayerOnFinishCut;
            } else {
                // Without an output file there is nothing to hand over, so the stop is reported as
                // a recording error.
                mIsRecording = false;
                updateNotification(mRadio, false);
                sendStateChanged(RADIO_STATE_RECORD_ERROR, false);
                Toast.makeText(this, getString(R.string.error_record_radio), Toast.LENGTH_LONG).show();
            }
        }
    }
    // END M3U8;

    public boolean isRecording() {
        return mIsRecording;
    }
    public long getChronometerBaseTime() {
        return mChronometerBaseTime;
    }

    /**
     * The service is never bound, so stopSelf leads straight to onDestroy, which does the
     * teardown.
     */
    private void stopService() {
        stopSelf();
    }

    private MediaSessionCompat mediaSession;
    private MediaControllerCompat.TransportControls transportControls;
    /**
     * System media controls map here. Play replays the current station, pause performs a full
     * stop, and stop closes the service, waiting first for any recording to finish.
     */
    private MediaSessionCompat.Callback mediasSessionCallback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            super.onPlay();
            playRadio(mRadio, mStreamType);
            Log.d("Beldatro","mediasSessionCallback onPlay");
        }

        @Override
        public void onPause() {
            super.onPause();
            pausePlayback();
            Log.d("Beldatro","mediasSessionCallback onPause");
        }

        @Override
        public void onStop() {
            super.onStop();
            stopAndClosePlayback();
            Log.d("Beldatro","mediasSessionCallback onStop");
        }
    };

    /**
     * Image options for the notification artwork. The logo stands in for empty or failed URLs,
     * results are cached in memory and on disk, and RGB_565 uses half the bitmap memory of
     * ARGB_8888.
     */
    protected DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                                            .showImageOnLoading(R.color.Transparent)
                                            .showImageForEmptyUri(R.drawable.logo_radio_completo)
                                            .showImageOnFail(R.drawable.logo_radio_completo)
                                            .cacheInMemory(true)
                                            .cacheOnDisk(true)
                                            .bitmapConfig(Bitmap.Config.RGB_565)
                                            .considerExifParams(true)
                                            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                                            .resetViewBeforeLoading(true)
                                            .build();

    /**
     * Caches the Application cast. If the cast fails, the exception is swallowed and null is
     * returned, which onDestroy checks for.
     */
    private RaddioApplication getAppContext() {
        try {
            if(mApp == null) mApp = (RaddioApplication) getApplicationContext();
        } catch (Exception e) {}
        return mApp;
    }
}
