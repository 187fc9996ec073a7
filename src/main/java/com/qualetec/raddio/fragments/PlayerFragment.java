package com.qualetec.raddio.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.beldatro.R;
import com.google.android.gms.ads.AdView;
import com.jalnetro.RaddioApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.qualetec.manager.AdsManager;
import com.qualetec.manager.ErrorManager;
import com.qualetec.manager.FavoritesRadiosManager;
import com.qualetec.manager.LocalRadiosManager;
import com.qualetec.manager.SharedPreferencesManager;
import com.qualetec.network.ApiClient;
import com.qualetec.raddio.activities.RadioSectionActivity;
import com.qualetec.raddio.model.Action;
import com.qualetec.raddio.model.Comment;
import com.qualetec.raddio.model.Option;
import com.qualetec.raddio.model.Radio;
import com.qualetec.raddio.model.RadiosList;
import com.qualetec.raddio.model.ResponseComments;
import com.qualetec.raddio.model.request.RequestFavorite;
import com.qualetec.raddio.model.request.ResponseFavorite;
import com.qualetec.services.player.AudioPlaybackService;
import com.qualetec.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Player tab of the radio screen: the radio's dial, location and logo, play/stop with the
 * service's state and song, favourite, last comment, info, the player ad and recording. The live
 * instance is kept in a static field so that RadioActivity and PerfilFragment can refresh it.
 */
public class PlayerFragment extends BaseFragment {

    private static final String ARG_RADIO = "radio";

    /**
     * The instance whose views are alive, or null. Set in onCreateView and onResume, cleared in
     * onDestroyView.
     */
    private static PlayerFragment sInstance;

    // Bound by PlayerFragment_ViewBinding.
    View btnPrevious;
    View btnNext;
    View mRootView;
    TextView mDial;
    TextView radioLocation;
    View btnInfo;
    ImageView radioImage;
    View touchSurface;
    ViewGroup contentAd;
    View imageAdContainer;
    TextView lastCommentMessage;
    TextView lastCommentUser;
    TextView moreComments;
    View btnComment;
    View commentLoading;
    View ownBanner;
    View verifiedIccon;

    private ImageView playIcon;
    private TextView stateText;
    private TextView songText;
    private TextView btnFavorite;
    private Chronometer recordChronometer;

    private Radio mRadio;
    private Unbinder mUnbinder;

    /**
     * Same options as the radio list rows: the default logo while loading and on failure.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_logo_image)
            .showImageForEmptyUri(R.drawable.default_logo_image)
            .showImageOnFail(R.drawable.default_logo_image)
            .cacheInMemory(true)
            .cacheOnDisk(false)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .resetViewBeforeLoading(true)
            .build();

    /**
     * RadioActivity refreshes this tab on state changes and errors only; song titles arrive as
     * metadata broadcasts, which are caught here.
     */
    private BroadcastReceiver mMetadataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioPlaybackService.STREAM_METADATA_CHANGE.equals(intent.getStringExtra(AudioPlaybackService.RESULT))) {
                updateButtons();
            }
        }
    };

    public static PlayerFragment newInstance(Radio radio) {
        PlayerFragment fragment = new PlayerFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_RADIO, radio);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Refreshes play/stop, state, song and recording views of the live instance, if any.
     */
    public static void updateButtons() {
        if (sInstance != null) {
            sInstance.showPlayerState();
            sInstance.showRecordState();
        }
    }

    /**
     * Sets the favourite state the server reported for the signed-in user. Logged out, the
     * favourite lives in FavoritesRadiosManager, so the server's value is not applied.
     */
    public static void updateFavoriteButton(boolean isFavorite) {
        if (sInstance != null && RaddioApplication.getDBController().isLogged(sInstance.getActivity())) {
            sInstance.setFavorite(isFavorite);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRadio = (Radio) getArguments().getSerializable(ARG_RADIO);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        playIcon = view.findViewById(R.id.player_play_icon);
        stateText = view.findViewById(R.id.player_state);
        songText = view.findViewById(R.id.player_song);
        btnFavorite = view.findViewById(R.id.player_btn_favorite);
        recordChronometer = view.findViewById(R.id.player_record_chronometer);

        // Tapping the logo area plays or stops this radio.
        touchSurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickOnPlay();
            }
        });
        btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickOnFavorite();
            }
        });

        // An empty dial is shown as ONLINE, as in the radio lists.
        String dial = mRadio.getDial();
        mDial.setText(dial == null || dial.isEmpty() ? "ONLINE" : dial);
        radioLocation.setText(mRadio.getLocation());

        if (mRadio.isLocal()) {
            // Own radios have no image, comments or profile on the server.
            radioImage.setImageResource(R.drawable.default_logo_image);
            btnInfo.setVisibility(View.GONE);
            btnComment.setVisibility(View.GONE);
            moreComments.setVisibility(View.GONE);
            lastCommentMessage.setVisibility(View.GONE);
            lastCommentUser.setVisibility(View.GONE);
            verifiedIccon.setVisibility(View.GONE);
            commentLoading.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().displayImage(mRadio.getImagen(), radioImage, displayImageOptions);
        }

        showFavorite();
        showPlayerState();
        showRecordState();
        showPlayerAd();

        sInstance = this;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        sInstance = this;
        setBackButtonEnabled(true);

        IntentFilter filter = new IntentFilter(AudioPlaybackService.NOTIFICATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(mMetadataReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mMetadataReceiver, filter);
        }

        updateButtons();
        // Reloaded on every resume, so a comment posted from the comments screen shows on return.
        if (!mRadio.isLocal()) loadLastComment();
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mMetadataReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (sInstance == this) sInstance = null;
        recordChronometer.stop();
        mUnbinder.unbind();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PlayerFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    // PLAYBACK

    /**
     * Stops this radio while it plays or connects; otherwise starts it.
     */
    void onClickOnPlay() {
        if (isThisRadioActive()) {
            RaddioApplication.stop();
        } else {
            RaddioApplication.play(mRadio);
        }
        showPlayerState();
    }

    private boolean isThisRadioActive() {
        if (!RaddioApplication.isRadioSelected(mRadio)) return false;
        String state = RaddioApplication.getPlayerState();
        return state.equals(AudioPlaybackService.RADIO_STATE_PLAYING)
                || state.equals(AudioPlaybackService.RADIO_STATE_CONNECTING)
                || state.equals(AudioPlaybackService.RADIO_STATE_BUFFERING);
    }

    /**
     * States of another radio count as stopped here. The song shows only while this radio plays
     * and the radio allows it.
     */
    private void showPlayerState() {
        String state = RaddioApplication.isRadioSelected(mRadio)
                ? RaddioApplication.getPlayerState() : AudioPlaybackService.RADIO_STATE_STOPPED;

        switch (state) {
            case AudioPlaybackService.RADIO_STATE_PLAYING:
                stateText.setText(R.string.player_state_playing);
                break;
            case AudioPlaybackService.RADIO_STATE_CONNECTING:
            case AudioPlaybackService.RADIO_STATE_BUFFERING:
                stateText.setText(R.string.loading);
                break;
            case AudioPlaybackService.RADIO_STATE_ERROR:
                stateText.setText(R.string.unable_to_start_playback);
                break;
            default:
                stateText.setText(R.string.player_state_stopped);
                break;
        }
        playIcon.setImageResource(isThisRadioActive() ? R.drawable.stop_notif : R.drawable.play_notif);

        String song = RaddioApplication.getRadioMetadata(mRadio);
        if (mRadio.showCurrentSong() && song != null && !song.isEmpty()) {
            songText.setText(song);
            songText.setVisibility(View.VISIBLE);
        } else {
            songText.setVisibility(View.GONE);
        }
    }

    // FAVORITE

    /**
     * Own radios keep the flag in LocalRadiosManager, server radios in the user's favourites when
     * logged in, and in FavoritesRadiosManager when logged out.
     */
    private boolean isFavorite() {
        if (!mRadio.isLocal() && !RaddioApplication.getDBController().isLogged(getActivity())) {
            return FavoritesRadiosManager.getInstance(getActivity()).isFavorite(mRadio);
        }
        return mRadio.isFavorite();
    }

    private void setFavorite(boolean favorite) {
        mRadio.setFavorite(favorite);
        if (getView() != null) showFavorite();
    }

    private void showFavorite() {
        boolean favorite = isFavorite();
        btnFavorite.setSelected(favorite);
        btnFavorite.setText(favorite ? R.string.player_favorite_remove : R.string.player_favorite_add);
    }

    void onClickOnFavorite() {
        if (mRadio.isLocal()) {
            boolean favorite = !mRadio.isFavorite();
            LocalRadiosManager localRadiosManager = LocalRadiosManager.getInstance(RaddioApplication.getInstance());
            RadiosList radios = localRadiosManager.getRadios();
            for (Radio radio : radios.getRadios()) {
                if (radio.getId() == mRadio.getId()) radio.setFavorite(favorite);
            }
            localRadiosManager.setRadios(radios);
            setFavorite(favorite);
        } else if (RaddioApplication.getDBController().isLogged(getActivity())) {
            switchFavorite();
        } else {
            FavoritesRadiosManager favoritesRadiosManager = FavoritesRadiosManager.getInstance(getActivity());
            if (favoritesRadiosManager.isFavorite(mRadio)) {
                favoritesRadiosManager.removeRadio(mRadio.getId());
            } else {
                favoritesRadiosManager.saveRadio(mRadio);
            }
            showFavorite();
        }
    }

    /**
     * Asks the server to add or remove the favourite and shows the state it answers with.
     */
    private void switchFavorite() {
        Action action = isFavorite() ? Action.REMOVE_FAVORITE : Action.ADD_FAVORITE;
        ApiClient.getServiceClient(getActivity()).switchFavorite(mRadio.getId(), new RequestFavorite(action)).enqueue(new Callback<ResponseFavorite>() {
            @Override
            public void onResponse(Call<ResponseFavorite> call, Response<ResponseFavorite> response) {
                if (!isAlive())
                    return;

                if (response.isSuccessful() && response.body() != null) {
                    setFavorite(response.body().isAdd());
                } else {
                    ErrorManager.handleError(getActivity(), response.errorBody(), null);
                }
            }

            @Override
            public void onFailure(Call<ResponseFavorite> call, Throwable t) {
                if (!isAlive())
                    return;

                ErrorManager.handleError(getActivity(), ErrorManager.ErrorType.UNKNOWN);
            }
        });
    }

    // COMMENTS AND INFO

    /**
     * Asks for the first comment only; with none, the empty message shows instead.
     */
    private void loadLastComment() {
        commentLoading.setVisibility(View.VISIBLE);
        ApiClient.getServiceClient(getActivity()).getRadioComments(mRadio.getId(), 0, 1).enqueue(new Callback<ResponseComments>() {
            @Override
            public void onResponse(Call<ResponseComments> call, Response<ResponseComments> response) {
                if (!isAlive() || getView() == null)
                    return;

                commentLoading.setVisibility(View.GONE);
                List<Comment> comments = response.isSuccessful() && response.body() != null ? response.body().getResult() : null;
                if (comments == null || comments.isEmpty()) {
                    lastCommentMessage.setText(R.string.nohaycomentarios);
                    lastCommentUser.setText("");
                    verifiedIccon.setVisibility(View.GONE);
                } else {
                    Comment comment = comments.get(0);
                    lastCommentMessage.setText(comment.getMensaje());
                    lastCommentUser.setText(comment.getName());
                    verifiedIccon.setVisibility(comment.isOfficialAccount() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResponseComments> call, Throwable t) {
                if (!isAlive() || getView() == null)
                    return;

                commentLoading.setVisibility(View.GONE);
            }
        });
    }

    void onClickOnShowComments() {
        openSection(Option.COMMENTS);
    }

    void onClickOnInfo() {
        openSection(Option.DETAILS);
    }

    private void openSection(Option option) {
        Intent intent = new Intent(getActivity(), RadioSectionActivity.class);
        intent.putExtra(RadioSectionActivity.ARG_RADIO, mRadio);
        intent.putExtra(RadioSectionActivity.ARG_OPTION, option);
        startActivity(intent);
    }

    // ADS

    /**
     * Stores the ad area's size in dp, which AdsManager.preloadAds sizes the banner by, then shows
     * the preloaded banner, or the own banner while none has loaded (and preloads one for the next
     * time).
     */
    private void showPlayerAd() {
        contentAd.post(new Runnable() {
            @Override
            public void run() {
                if (!isAlive() || getView() == null)
                    return;

                Context context = getActivity().getApplicationContext();
                float density = getResources().getDisplayMetrics().density;
                SharedPreferencesManager.setKeyPlayerdAdWidth(context, (int) (contentAd.getWidth() / density));
                SharedPreferencesManager.setKeyPlayerdAdHeight(context, (int) (contentAd.getHeight() / density));

                AdsManager adsManager = AdsManager.getInstance(context);
                if (adsManager.isPlayerAdAvaiable()) {
                    AdView adView = adsManager.getPlayerAd();
                    // The banner outlives screens; it is moved from the previous player, if any.
                    if (adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
                    contentAd.removeAllViews();
                    contentAd.addView(adView);
                    contentAd.setVisibility(View.VISIBLE);
                    imageAdContainer.setVisibility(View.GONE);
                    ownBanner.setVisibility(View.GONE);
                } else {
                    contentAd.setVisibility(View.GONE);
                    imageAdContainer.setVisibility(View.VISIBLE);
                    ownBanner.setVisibility(View.VISIBLE);
                    adsManager.preloadAds();
                }
            }
        });
    }

    /**
     * The own banner links to the app's site.
     */
    void onClickOnBanner() {
        Utils.openLink(getString(R.string.player_own_banner_url));
    }

    // RECORDING

    void onClickOnStartRecord() {
        if (RaddioApplication.isRecording()) {
            RaddioApplication.stopRecord();
            showRecordState();
        } else {
            PlayerFragmentPermissionsDispatcher.startRecordWithPermissionCheck(this);
        }
    }

    /**
     * Called by PlayerFragmentPermissionsDispatcher once the storage permissions are held. The
     * service records the radio it plays, so this radio must be the one playing.
     */
    void startRecord() {
        if (!RaddioApplication.isPlayingThisRadio(mRadio)) {
            Utils.Toast(getActivity(), R.string.player_record_needs_play);
            return;
        }
        RaddioApplication.startRecord();
        showRecordState();
    }

    private void showRecordState() {
        if (RaddioApplication.isRecording()) {
            recordChronometer.setBase(RaddioApplication.getChronometerBaseTime());
            recordChronometer.start();
            recordChronometer.setVisibility(View.VISIBLE);
        } else {
            recordChronometer.stop();
            recordChronometer.setVisibility(View.GONE);
        }
    }
}
