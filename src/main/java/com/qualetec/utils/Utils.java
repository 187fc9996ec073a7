package com.qualetec.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;

import com.jalnetro.RaddioApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.UUID;

/**
 * Small app-wide helpers: toasts, connectivity, the install's unique id, opening links and
 * relative dates.
 */
public class Utils {

    private static final String PREFS_DEVICE = "DEVICE";
    private static final String KEY_UNIQUE_ID = "unique_id";

    private Utils() {}

    public static void Toast(Context context, int message) {
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_LONG).show();
    }

    public static void Toast(Context context, String message) {
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_LONG).show();
    }

    public static void Toast(Context context, int message, int duration) {
        android.widget.Toast.makeText(context, message, duration).show();
    }

    public static void Toast(Context context, String message, int duration) {
        android.widget.Toast.makeText(context, message, duration).show();
    }

    public static boolean isConnected(Context context) {
        return Connectivity.isConnected(context);
    }

    /**
     * A random id made on the first call and kept in preferences, so it stays the same for this
     * install until the app's data is cleared.
     */
    public static String getUniqueID(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_DEVICE, Context.MODE_PRIVATE);
        String id = pref.getString(KEY_UNIQUE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            pref.edit().putString(KEY_UNIQUE_ID, id).commit();
        }
        return id;
    }

    /**
     * Opens the link in whatever app handles it, usually the browser. Started from the
     * application context, so it runs in a new task.
     */
    public static void openLink(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RaddioApplication.getInstance().startActivity(intent);
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" date into a localized relative time such as "5 minutes ago".
     * A date in another format throws ParseException.
     */
    public static String timeAgo(Context context, String date) throws ParseException {
        long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date).getTime();
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
