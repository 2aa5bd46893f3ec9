/*
 * Static helpers used across the app: e-mail validation, a connectivity check, a grid column count
 * taken from the screen width, and reformatting of server date strings. Both public date methods
 * go through formatDate and differ only in the output pattern they pass.
 */
package melmeno.co.in.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Patterns;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Constant {

    public static boolean isValidEmail(String email) {
        // The null check comes first so the Android pattern matcher is never given null.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean checkConn(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that counts as not
        // connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * One grid column per ~180dp of screen width, at least 2.
     */
    public static int calculateNoOfColumns(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        // For example, 1080px at density 3.0 is 360dp, which gives 2 columns, and 720dp gives 4. A
        // narrow 300dp screen would give 1, but it is raised to 2.
        return Math.max(2, (int) (dpWidth / 180));
    }

    public static String getdd_MM_yyyy(String date) {
        return formatDate(date, "dd-MM-yyyy");
    }

    public static String current_time(String date) {
        return formatDate(date, "dd-MM-yyyy hh:mm a");
    }

    /**
     * Server dates come as "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd". Anything else is returned as given.
     */
    private static String formatDate(String date, String outFormat) {
        if (date != null) {
            // The full pattern is tried first. The date-only pattern would also accept a
            // timestamp, because parse stops after the date part, and the time would be lost.
            for (String inFormat : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
                try {
                    // A new formatter is made on every call, so no SimpleDateFormat is shared
                    // between threads. Parsing is lenient by default, so an out-of-range field
                    // such as month 13 rolls over instead of failing.
                    return new SimpleDateFormat(outFormat, Locale.US).format(new SimpleDateFormat(inFormat, Locale.US).parse(date));
                } catch (ParseException e) {
                    // try the next format
                }
            }
        }
        // Reached for null input or when neither pattern parses, so the caller gets the raw value
        // back unchanged.
        return date;
    }
}
