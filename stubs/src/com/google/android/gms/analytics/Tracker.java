/*
 * Stand-in for the Google Analytics tracker: it sends nothing, and only logs each hit under the
 * tag "Analytics".
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    public void send(Map<String, String> hit) {
        Log.i("Analytics", hit.toString());
    }
}
