/** Stand-in for ExoPlayer 2.10 (the served 2.19 has another API): metadata. */
package com.google.android.exoplayer2.metadata;

import java.util.Arrays;
import java.util.List;

/**
 * A list of metadata entries found in the media.
 */
public final class Metadata {

    /** One metadata entry. */
    public interface Entry {
    }

    private final List<Entry> entries;

    public Metadata(Entry... entries) {
        this.entries = Arrays.asList(entries);
    }

    public int length() {
        return entries.size();
    }

    public Entry get(int index) {
        return entries.get(index);
    }
}
