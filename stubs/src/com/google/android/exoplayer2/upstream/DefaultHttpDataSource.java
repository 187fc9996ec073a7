/** Stand-in for ExoPlayer 2.10 (the served 2.19 has another API): HTTP data source. */
package com.google.android.exoplayer2.upstream;

import com.google.android.exoplayer2.C;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads an http or https URI with HttpURLConnection, asking for ICY metadata ("Icy-MetaData: 1")
 * so that radio servers interleave song titles in the stream. Redirects between http and https
 * are followed when allowed.
 */
public final class DefaultHttpDataSource implements HttpDataSource {

    private static final int MAX_REDIRECTS = 20;

    private final String userAgent;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    private final boolean allowCrossProtocolRedirects;
    private volatile HttpURLConnection connection;
    private InputStream inputStream;

    public DefaultHttpDataSource(String userAgent, int connectTimeoutMillis, int readTimeoutMillis,
                                 boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        URL url = new URL(dataSpec.uri.toString());
        for (int redirects = 0; ; redirects++) {
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setConnectTimeout(connectTimeoutMillis);
            c.setReadTimeout(readTimeoutMillis);
            c.setRequestProperty("User-Agent", userAgent);
            c.setRequestProperty("Icy-MetaData", "1");
            // HttpURLConnection never follows a redirect to another protocol: those are followed here.
            c.setInstanceFollowRedirects(!allowCrossProtocolRedirects);
            connection = c;
            int code = c.getResponseCode();
            String location = c.getHeaderField("Location");
            boolean redirect = code == 300 || code == 301 || code == 302 || code == 303 || code == 307
                    || code == 308;
            if (allowCrossProtocolRedirects && redirect && location != null && redirects < MAX_REDIRECTS) {
                c.disconnect();
                url = new URL(url, location);
                continue;
            }
            if (code < 200 || code > 299) {
                c.disconnect();
                throw new IOException("Response code: " + code + " for " + url);
            }
            inputStream = c.getInputStream();
            return c.getContentLengthLong();
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        int read = inputStream.read(buffer, offset, readLength);
        return read == -1 ? C.RESULT_END_OF_INPUT : read;
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        HttpURLConnection c = connection;
        if (c != null) {
            for (Map.Entry<String, List<String>> header : c.getHeaderFields().entrySet()) {
                // The status line comes under a null key.
                if (header.getKey() != null) headers.put(header.getKey(), header.getValue());
            }
        }
        return Collections.unmodifiableMap(headers);
    }

    /** Disconnecting also ends a read blocked on another thread. */
    @Override
    public void close() {
        HttpURLConnection c = connection;
        connection = null;
        if (c != null) c.disconnect();
    }
}
