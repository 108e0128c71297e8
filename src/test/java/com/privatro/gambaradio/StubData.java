package com.privatro.gambaradio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Serves stubs/data as the app's HTTP proxy, and waits for the app's background work. */
final class StubData {

    private StubData() {
    }

    static StubServer serve() throws IOException {
        StubServer server = new StubServer(new File("stubs/data"), 0);
        proxy(server.port());
        return server;
    }

    /** Points the app's HTTP requests at the port; one where nothing listens makes each fail. */
    static void proxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
