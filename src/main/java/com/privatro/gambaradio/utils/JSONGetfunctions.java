package com.privatro.gambaradio.utils;

import org.json.JSONObject;

public class JSONGetfunctions {

    /**
     * Gets the URL; returns the parsed answer, or null when the request or the parse fails.
     */
    public static JSONObject getJSONfromURL(String url) {
        return JSONfunctions.getJSONfromURL(url, "GET");
    }
}
