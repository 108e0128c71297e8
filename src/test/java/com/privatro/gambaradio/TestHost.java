package com.privatro.gambaradio;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The host's side of the tests: serves stubs/data as the app's HTTP proxy, waits for the app's
 * background work, and tells the app whether PlayerService runs, as the system would.
 */
final class TestHost {

    private TestHost() {
    }

    /** Serves stubs/data as the app's HTTP proxy around each test. */
    static TestRule serving() {
        return new ExternalResource() {
            private StubServer server;

            @Override
            protected void before() throws IOException {
                server = new StubServer(new File("stubs/data"), 0);
                proxy(server.port());
            }

            @Override
            protected void after() {
                server.stop();
            }
        };
    }

    /** Makes each of the app's HTTP requests fail, as with the servers down. */
    static void serversDown() throws IOException {
        try (ServerSocket closed = new ServerSocket(0)) {
            proxy(closed.getLocalPort());
        }
    }

    private static void proxy(int port) {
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

    static void serviceRunning(boolean running) {
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        if (running) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(RuntimeEnvironment.getApplication(), PlayerService.class);
            services.add(info);
        }
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }

    /** The service's report to the screens: "2" stopped, "3" playing. */
    static void serviceReports(String buffering) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(PlayerService.BROADCAST_BUFFER).putExtra("buffering", buffering));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
