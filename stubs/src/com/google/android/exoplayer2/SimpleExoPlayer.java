/** Stand-in for ExoPlayer 2.10 (the served 2.19 has another API): the player. */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.metadata.icy.IcyDecoder;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.EOFException;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays one media source without decoding sound: a background thread opens the source's URI and
 * reads the stream, discarding the audio and decoding the ICY song titles interleaved every
 * "icy-metaint" bytes. The state is BUFFERING until the first bytes arrive, then READY; ENDED at
 * the end of the stream, IDLE after stop or an error. Every listener and metadata output is called
 * on the main Looper; the state is kept on the thread that drives the player (the main thread).
 */
public class SimpleExoPlayer implements Player {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<MetadataRenderer.Output> metadataOutputs =
            new CopyOnWriteArrayList<>();
    private final MappingTrackSelector trackSelector;
    private final DefaultLoadControl loadControl;
    private AudioAttributes audioAttributes;
    private float volume = 1f;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private boolean loading;
    private Loader loader;

    SimpleExoPlayer(MappingTrackSelector trackSelector, DefaultLoadControl loadControl) {
        this.trackSelector = trackSelector;
        this.loadControl = loadControl;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    public void addMetadataOutput(MetadataRenderer.Output output) {
        metadataOutputs.add(output);
    }

    public void setAudioAttributes(AudioAttributes audioAttributes) {
        this.audioAttributes = audioAttributes;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Drops any previous source and starts reading this one. */
    public void prepare(MediaSource mediaSource) {
        cancelLoader();
        loader = new Loader(mediaSource);
        setLoading(true);
        setState(STATE_BUFFERING);
        loader.start();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        final int state = playbackState;
        post(() -> {
            for (Player.EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, state);
        });
    }

    /** Closes the connection and goes to IDLE. */
    public void stop() {
        cancelLoader();
        setLoading(false);
        setState(STATE_IDLE);
    }

    /** Closes the connection; the player is not used again and reports nothing more. */
    public void release() {
        cancelLoader();
        loading = false;
        playbackState = STATE_IDLE;
    }

    private void cancelLoader() {
        if (loader != null) {
            loader.cancel();
            loader = null;
        }
    }

    private void setState(int state) {
        if (playbackState == state) return;
        playbackState = state;
        final boolean ready = playWhenReady;
        post(() -> {
            for (Player.EventListener listener : listeners) listener.onPlayerStateChanged(ready, state);
        });
    }

    private void setLoading(boolean isLoading) {
        if (loading == isLoading) return;
        loading = isLoading;
        post(() -> {
            for (Player.EventListener listener : listeners) listener.onLoadingChanged(isLoading);
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** Reads one source on its own thread and reports to the player on the main thread. */
    private final class Loader extends Thread {

        private final MediaSource mediaSource;
        private final DataSource dataSource;
        private volatile boolean canceled;

        Loader(MediaSource mediaSource) {
            super("ExoPlayer:Loader");
            this.mediaSource = mediaSource;
            this.dataSource = mediaSource.getDataSourceFactory().createDataSource();
        }

        void cancel() {
            canceled = true;
            try {
                dataSource.close();
            } catch (IOException ignored) {}
        }

        @Override
        public void run() {
            try {
                dataSource.open(new DataSpec(mediaSource.getUri()));
                int metaInt = metaInt();
                IcyDecoder icyDecoder = new IcyDecoder();
                byte[] buffer = new byte[4096];
                int untilMetadata = metaInt;
                boolean ready = false;
                while (!canceled) {
                    int length = metaInt > 0 ? Math.min(buffer.length, untilMetadata) : buffer.length;
                    int read = dataSource.read(buffer, 0, length);
                    if (read == C.RESULT_END_OF_INPUT) break;
                    if (!ready) {
                        ready = true;
                        report(() -> setState(STATE_READY));
                    }
                    if (metaInt > 0 && (untilMetadata -= read) == 0) {
                        // One length byte (in 16-byte units), then the block, padded with zeros.
                        readFully(buffer, 1);
                        int size = (buffer[0] & 0xFF) * 16;
                        readFully(buffer, size);
                        Metadata metadata = size > 0 ? icyDecoder.decode(buffer, size) : null;
                        if (metadata != null) {
                            report(() -> {
                                for (MetadataRenderer.Output output : metadataOutputs) output.onMetadata(metadata);
                            });
                        }
                        untilMetadata = metaInt;
                    }
                }
                report(() -> {
                    loader = null;
                    setLoading(false);
                    setState(STATE_ENDED);
                });
            } catch (IOException e) {
                ExoPlaybackException error = ExoPlaybackException.createForSource(e);
                report(() -> {
                    loader = null;
                    setLoading(false);
                    post(() -> {
                        for (Player.EventListener listener : listeners) listener.onPlayerError(error);
                    });
                    setState(STATE_IDLE);
                });
            } finally {
                cancel();
            }
        }

        private int metaInt() {
            List<String> values = dataSource.getResponseHeaders().get("icy-metaint");
            return values == null || values.isEmpty() ? 0 : Integer.parseInt(values.get(0).trim());
        }

        private void readFully(byte[] buffer, int length) throws IOException {
            for (int done = 0; done < length; ) {
                int read = dataSource.read(buffer, done, length - done);
                if (read == C.RESULT_END_OF_INPUT) throw new EOFException();
                done += read;
            }
        }

        /** Runs the event on the main thread unless this loader has been replaced or stopped. */
        private void report(Runnable event) {
            if (canceled) return;
            post(() -> {
                if (loader == this) event.run();
            });
        }
    }
}
