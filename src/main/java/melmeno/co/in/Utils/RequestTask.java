/*
 * Runs one form-encoded HTTP POST on an AsyncTask's background thread. The URL is passed through
 * AppController.rewriteUrl at that moment, so the same base override as the Volley queue applies.
 * The request body is written as UTF-8, and the reply is read back as UTF-8 text.
 */
package melmeno.co.in.Utils;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs params[0] (an already built "k=v&k=v" string) to the URL and returns the response body,
 * or null on failure.
 */
public class RequestTask extends AsyncTask<String, Void, String> {

    private final String url;

    public RequestTask(String url) {
        this.url = url;
    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection conn = null;
        try {
            // Rewriting happens here, when the task runs, so the system property is read again on
            // each execution rather than when the task is built.
            conn = (HttpURLConnection) new URL(AppController.rewriteUrl(url)).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream os = conn.getOutputStream();
            // Only params[0] is sent, so execute must be given at least one string.
            os.write(params[0].getBytes("UTF-8"));
            os.close();

            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line breaks and they are not added back, so a multi-line
                // response comes back as one line with no separators.
                sb.append(line);
            }
            reader.close();
            return sb.toString();
        } catch (IOException e) {
            // Any I/O failure ends in null. This includes an HTTP error status, because
            // getInputStream throws for those.
            e.printStackTrace();
            return null;
        } finally {
            // conn is still null only if building the URL or opening the connection failed.
            // Otherwise the connection is released on success and on failure alike.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
