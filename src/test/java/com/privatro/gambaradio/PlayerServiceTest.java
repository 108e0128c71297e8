/*
 * Robolectric tests of PlayerService, started directly with a stream URL and a now-playing text. A
 * receiver registered before each test records the buffering values the service broadcasts, and
 * the tests wait on that list: 3 once playing, 2 once stopped. Call states are set on the shadow
 * TelephonyManager and headset changes are sent as broadcasts. The tests then check the foreground
 * notification, self-stops and toasts.
 */
package com.privatro.gambaradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {

    private static final String GAMBA_ONLINE = "http://stream.radio-station.example/gambaonline";

    @Rule
    public final TestRule stubData = TestHost.serving();
    private final Application app = RuntimeEnvironment.getApplication();
    /** The "buffering" values the service broadcast, in order. */
    private final List<String> reports = new ArrayList<>();

    @Before
    public void recordReports() {
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reports.add(intent.getStringExtra("buffering"));
            }
        }, new IntentFilter(PlayerService.BROADCAST_BUFFER));
    }

    private ServiceController<PlayerService> start(String url) {
        Intent intent = new Intent(app, PlayerService.class).putExtra("UrlRadio", url)
                .putExtra("escuchando", "Escuchando Gamba Online");
        // create then startCommand follows the order the system uses. The start id is 1, with no
        // flags.
        return Robolectric.buildService(PlayerService.class, intent).create().startCommand(0, 1);
    }

    private ServiceController<PlayerService> playing() throws InterruptedException {
        ServiceController<PlayerService> service = start(GAMBA_ONLINE);
        // A 3 in the list means the stream has begun playing.
        TestHost.waitFor(() -> reports.contains("3"));
        return service;
    }

    private void callState(int state) {
        // Changes the call state the service observes. Ringing pauses playback, idle resumes it,
        // and off-hook refuses a start.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
    }

    /** The sample streams last two seconds; a stop comes well before. */
    private static boolean stopsBeforeTheStreamEnds(ServiceController<PlayerService> service)
            throws InterruptedException {
        // Runs pending main-thread work, waits 500 ms of real time, and runs it again. A self-stop
        // seen by then comes from the event under test, not from the two-second stream ending.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(service.get()).isStoppedBySelf();
    }

    @Test
    public void playsTheStreamInTheForegroundUntilItEnds() throws Exception {
        ServiceController<PlayerService> service = playing();
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Gamba 1063", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Escuchando Gamba Online", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        // The notification's content intent must end in MainActivity, so tapping it reopens the
        // app.
        assertEquals(MainActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());
        assertFalse(shadowOf(service.get()).isStoppedBySelf());

        // With nothing interrupting, the service stops itself when the two-second stream ends.
        TestHost.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // A full play broadcasts exactly one playing report and then one stopped report.
        assertEquals(List.of("3", "2"), reports);
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }

    @Test
    public void aMissingStreamWarnsAndReportsStopped() throws Exception {
        start("http://stream.radio-station.example/none");
        // A URL with no stream must report 2 and show the retry toast, rather than leaving the
        // player waiting.
        TestHost.waitFor(() -> reports.contains("2"));
        assertEquals("Revisa tu conexion a internet o toca Play nuevamente", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRingingCallPausesTheStreamUntilTheCallEnds() throws Exception {
        ServiceController<PlayerService> service = playing();
        callState(TelephonyManager.CALL_STATE_RINGING);
        // A ringing call leaves the foreground but does not stop the service.
        assertFalse(stopsBeforeTheStreamEnds(service));
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        callState(TelephonyManager.CALL_STATE_IDLE);
        // When the call ends, playback resumes with a second 3 and the service is back in the
        // foreground.
        TestHost.waitFor(() -> reports.equals(List.of("3", "3")));
        assertFalse(shadowOf(service.get()).isForegroundStopped());
    }

    @Test
    public void unpluggingTheHeadsetStopsTheStreamAndTheService() throws Exception {
        ServiceController<PlayerService> service = playing();
        // Plugging a headset in changes nothing. Only the later change to unplugged stops the
        // service.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        assertTrue(stopsBeforeTheStreamEnds(service));
    }

    @Test
    public void playsOnTheSpeakerWhenStartedWithNoHeadset() throws Exception {
        ServiceController<PlayerService> service = playing();
        // The system's sticky plug state, which reaches the receiver after the start
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        // Unlike the unplug case, no plug-in came before this 0, so the service keeps playing on
        // the speaker.
        assertFalse(stopsBeforeTheStreamEnds(service));
    }

    @Test
    public void aStartDuringACallIsRefused() {
        // Off-hook means a call is already in progress, so the start is refused with a toast, the
        // service stops itself, and no foreground notification is ever posted.
        callState(TelephonyManager.CALL_STATE_OFFHOOK);
        ServiceController<PlayerService> service = start(GAMBA_ONLINE);
        assertEquals("Tienes una llamada en curso. Intenta Luego.", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(shadowOf(service.get()).getLastForegroundNotification());
    }
}
