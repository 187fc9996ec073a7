/** Stand-in for ExoPlayer 2.10 (the served 2.19 has another API): audio attributes. */
package com.google.android.exoplayer2.audio;

/**
 * What the player's audio is (music, speech...), kept by the player.
 */
public final class AudioAttributes {

    public final int contentType;

    private AudioAttributes(int contentType) {
        this.contentType = contentType;
    }

    /** Builds AudioAttributes. */
    public static final class Builder {

        private int contentType;

        public Builder setContentType(int contentType) {
            this.contentType = contentType;
            return this;
        }

        public AudioAttributes build() {
            return new AudioAttributes(contentType);
        }
    }
}
