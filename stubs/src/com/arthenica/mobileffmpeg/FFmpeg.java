/** Stand-in for mobile-ffmpeg (not served here): copies the input's bytes to the output file. */
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs an ffmpeg command without transcoding: the bytes of the "-i" input (an http(s) stream or a
 * local file) are copied to the output path, the command's last argument. A stream is copied until
 * it ends, until the "-t" seconds have passed, or until {@link #cancel()}; a local file is copied
 * whole. Codec and clip options are not applied.
 */
public final class FFmpeg {

    private static final String TAG = "mobile-ffmpeg";

    private static final int RETURN_CODE_FAILURE = 1;

    private static final int TIMEOUT_MS = 15000;

    private static final AtomicLong NEXT_EXECUTION_ID = new AtomicLong(3000);

    private static final List<Execution> RUNNING = new ArrayList<>();

    private FFmpeg() {
    }

    /**
     * Starts the command on a background thread and returns its execution id. The callback hears
     * the return code on the main thread.
     */
    public static long executeAsync(String[] arguments, ExecuteCallback callback) {
        Execution execution = new Execution(NEXT_EXECUTION_ID.getAndIncrement(), arguments, callback);
        synchronized (RUNNING) {
            RUNNING.add(execution);
        }
        new Thread(execution, TAG + "-" + execution.id).start();
        return execution.id;
    }

    /**
     * Stops every running execution; each then reports {@link Config#RETURN_CODE_CANCEL}.
     */
    public static void cancel() {
        synchronized (RUNNING) {
            for (Execution execution : RUNNING)
                execution.cancelled = true;
        }
    }

    /**
     * One command: its input, output and time limit, and whether it was cancelled.
     */
    private static final class Execution implements Runnable {

        final long id;
        final ExecuteCallback callback;
        String input;
        final String output;
        double limitSeconds = -1;
        volatile boolean cancelled;

        Execution(long id, String[] arguments, ExecuteCallback callback) {
            this.id = id;
            this.callback = callback;
            for (int i = 0; i < arguments.length - 1; i++) {
                if ("-i".equals(arguments[i]))
                    input = arguments[i + 1];
                else if ("-t".equals(arguments[i]))
                    limitSeconds = Double.parseDouble(arguments[i + 1]);
            }
            output = arguments[arguments.length - 1];
        }

        @Override
        public void run() {
            int returnCode;
            try {
                copy();
                returnCode = cancelled ? Config.RETURN_CODE_CANCEL : Config.RETURN_CODE_SUCCESS;
            } catch (IOException e) {
                Log.w(TAG, "Execution " + id + " failed: " + e);
                returnCode = cancelled ? Config.RETURN_CODE_CANCEL : RETURN_CODE_FAILURE;
            }
            synchronized (RUNNING) {
                RUNNING.remove(this);
            }
            final int code = returnCode;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.apply(id, code);
                }
            });
        }

        private void copy() throws IOException {
            boolean stream = input.startsWith("http://") || input.startsWith("https://");
            HttpURLConnection connection = null;
            InputStream in;
            long deadline = Long.MAX_VALUE;
            if (stream) {
                connection = (HttpURLConnection) new URL(input).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                in = connection.getInputStream();
                if (limitSeconds >= 0)
                    deadline = System.currentTimeMillis() + (long) (limitSeconds * 1000);
            } else {
                in = new FileInputStream(input);
            }
            try (InputStream source = in; OutputStream target = new FileOutputStream(output)) {
                byte[] buffer = new byte[8192];
                int read;
                while (!cancelled && System.currentTimeMillis() < deadline
                        && (read = source.read(buffer)) != -1) {
                    target.write(buffer, 0, read);
                }
            } finally {
                if (connection != null)
                    connection.disconnect();
            }
        }
    }
}
