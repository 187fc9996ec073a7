/** Stand-in for ExoPlayer 2.10 (the served 2.19 has another API): ICY metadata decoder. */
package com.google.android.exoplayer2.metadata.icy;

import com.google.android.exoplayer2.metadata.Metadata;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Decodes an ICY metadata block, such as "StreamTitle='Artist - Song';StreamUrl='...';" padded with
 * zeros, into an IcyInfo.
 */
public final class IcyDecoder {

    private static final Pattern METADATA_ELEMENT = Pattern.compile("(.+?)='(.*?)';", Pattern.DOTALL);

    /** Returns null when the block has neither a title nor a URL. */
    public Metadata decode(byte[] data, int size) {
        int length = size;
        while (length > 0 && data[length - 1] == 0) length--;
        String icyString = new String(data, 0, length, StandardCharsets.UTF_8);
        String title = null;
        String url = null;
        Matcher matcher = METADATA_ELEMENT.matcher(icyString);
        while (matcher.find()) {
            String key = matcher.group(1).toLowerCase();
            if (key.equals("streamtitle")) title = matcher.group(2);
            else if (key.equals("streamurl")) url = matcher.group(2);
        }
        return title == null && url == null ? null : new Metadata(new IcyInfo(title, url));
    }
}
