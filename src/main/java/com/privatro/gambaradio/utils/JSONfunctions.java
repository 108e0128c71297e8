/*
 * Opens an HttpURLConnection to the URL and parses the whole reply body as one JSON object. The
 * public method sends a POST with an empty body. The package-level overload takes the method, and
 * JSONGetfunctions calls it with GET. Any failure in the connection, the read or the parse is
 * logged and returned as null, so callers check for null instead of catching.
 */
package com.privatro.gambaradio.utils;

import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JSONfunctions {

    /**
     * Posts to the URL with no body; returns the parsed answer, or null when the request or the
     * parse fails.
     */
    public static JSONObject getJSONfromURL(String url) {
        return getJSONfromURL(url, "POST");
    }

    static JSONObject getJSONfromURL(String url, String method) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // For POST, opening the output stream and closing it at once sends an empty body
            // before the response is requested.
            if ("POST".equals(method)) {
                connection.setDoOutput(true);
                connection.getOutputStream().close();
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // The body is decoded as UTF-8 whatever the server declares. A reply that is not a
                // JSON object, such as a top-level array, throws here and so returns null.
                return new JSONObject(out.toString("UTF-8"));
            } finally {
                // Closed in finally so the stream is released even when reading or parsing throws.
                in.close();
            }
        } catch (Exception e) {
            Log.e("JSONfunctions", "Error loading " + url + ": " + e);
            return null;
        }
    }
}
