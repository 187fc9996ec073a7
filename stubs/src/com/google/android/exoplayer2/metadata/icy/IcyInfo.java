/** Stand-in for ExoPlayer 2.10 (the served 2.19 has another API): ICY metadata entry. */
package com.google.android.exoplayer2.metadata.icy;

import com.google.android.exoplayer2.metadata.Metadata;

/**
 * One ICY metadata block of a radio stream: the song title and URL, either may be null.
 */
public final class IcyInfo implements Metadata.Entry {

    public final String title;
    public final String url;

    public IcyInfo(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
