/** Stand-in for ExoPlayer 2.10 (the served 2.19 has another API): utilities. */
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.google.android.exoplayer2.C;

import java.util.Locale;

/**
 * User agent and content type helpers.
 */
public final class Util {

    private Util() {}

    /** "name/2.10 (Linux;Android release)": the caller's name, the player version and the system. */
    public static String getUserAgent(Context context, String applicationName) {
        return applicationName + "/2.10 (Linux;Android " + Build.VERSION.RELEASE + ")";
    }

    /** The type of the media at this URI, from its path. */
    public static int inferContentType(Uri uri) {
        String path = uri.getPath();
        return path == null ? C.TYPE_OTHER : inferContentType(path);
    }

    /** The type of the media with this file name: .mpd DASH, .m3u8 HLS, .ism(l) SmoothStreaming. */
    public static int inferContentType(String fileName) {
        fileName = fileName.toLowerCase(Locale.ROOT);
        if (fileName.endsWith(".mpd")) {
            return C.TYPE_DASH;
        } else if (fileName.endsWith(".m3u8")) {
            return C.TYPE_HLS;
        } else if (fileName.matches(".*\\.ism(l)?(/manifest(\\(.+\\))?)?")) {
            return C.TYPE_SS;
        }
        return C.TYPE_OTHER;
    }
}
