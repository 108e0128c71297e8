/*
 * Pins KeySaver's storage. Values saved through an instance are read back by the static helpers
 * and appear in getAll under a prefixed key. Missing keys yield defaults that differ by reader.
 */
package com.privatro.gambaradio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeySaverTest {

    /**
     * JUnit builds a fresh test instance, and so a fresh activity, for each test. Robolectric also
     * clears preferences between tests.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void savesAndReadsUnderItsPrefixInOneFile() {
        KeySaver keys = new KeySaver(activity);
        keys.saveValue("urlnow", "http://stream.radio-station.example/gambafun");
        keys.saveValue("count", 3);
        assertEquals("http://stream.radio-station.example/gambafun", keys.getString("urlnow"));
        assertEquals("http://stream.radio-station.example/gambafun", KeySaver.getStringSavedShare(activity, "urlnow"));
        // getAll shows the raw stored key, with mkiig_ before the name the other readers use.
        assertEquals("http://stream.radio-station.example/gambafun", KeySaver.getAll(activity).get("mkiig_urlnow"));
        assertEquals(3, KeySaver.getIntSavedShare(activity, "count"));

        KeySaver.saveShare(activity, true);
        assertTrue(KeySaver.getBoolSavedShare(activity, "shared"));
        KeySaver.removeKey(activity, "urlnow");
        assertFalse(KeySaver.isExist(activity, "urlnow"));
    }

    @Test
    public void missingKeysReadAsTheirDefaults() {
        KeySaver keys = new KeySaver(activity);
        // The instance reader gives an empty string where the static one gives null.
        assertEquals("", keys.getString("adLink"));
        assertNull(KeySaver.getStringSavedShare(activity, "adLink"));
        assertEquals(-1, keys.getInt("uStream_total"));
        assertFalse(keys.getBool("shared"));
    }
}
