/*
 * Robolectric tests of the GambaOnline radio screen, which is reached from Home by tapping the
 * now-playing text. open() starts the app, waits for the news when online, and then opens the
 * screen. The tests drive the play/stop button, the station buttons, the station menu, the arc
 * menu and the banner. They check the service intents, the button drawables, the status text, the
 * Analytics log and the enabled state of the controls. Service state is fed in through
 * TestHost.serviceRunning and serviceReports, and the controls must track those reports.
 */
package com.privatro.gambaradio;

import static com.privatro.gambaradio.HomeFragmentTest.drawableRes;
import static com.privatro.gambaradio.HomeFragmentTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.capricorn.ArcMenu;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GambaOnlineTest {

    /**
     * Kept in the same order as STATIONS, so index i in either array names the same station. The
     * arc menu's six children are expected to follow this order too.
     */
    private static final int[] STATION_BUTTONS = {R.id.ivRadGamba, R.id.ivRadForever, R.id.ivRadFun,
            R.id.ivRadIndie, R.id.ivRadLove, R.id.ivRadTronic};
    /**
     * Each entry is the station's name suffix. assertStarted lowercases it to build the stream
     * URL, so index 1 expects a URL ending in gambaforever and the text Escuchando Gamba Forever.
     */
    private static final String[] STATIONS = {"Online", "Forever", "Fun", "Indie", "Love", "Tronic"};

    @Rule
    public final TestRule stubData = TestHost.serving();
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;

    /** Starts the app, lets Home download when online, then taps the now-playing text. */
    private void open(boolean online) throws InterruptedException {
        if (!online) {
            // Going offline before the start means Home makes no download, so there is no news to
            // wait for and no ad gets saved for the banner.
            TestHost.offline();
        }
        activity = HomeFragmentTest.start();
        if (online) {
            // Waiting for the loaded news also gives Home time to save the ad data that the banner
            // on this screen reads.
            HomeFragmentTest.loadedNews(activity);
        }
        activity.findViewById(R.id.nowplayingtxt).performClick();
        // Lets the fragment transaction started by the click commit before any view of the new
        // screen is looked up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private String text() {
        return ((TextView) view(R.id.textInfo)).getText().toString();
    }

    private void assertStarted(int station) {
        // Each call takes the next recorded service start, so every station tap must be matched by
        // exactly one call.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("http://stream.radio-station.example/gamba" + STATIONS[station].toLowerCase(),
                service.getStringExtra("UrlRadio"));
        assertEquals("Escuchando Gamba " + STATIONS[station], service.getStringExtra("escuchando"));
    }

    /**
     * Asserts that the stop button and every station button share one enabled state, then returns
     * that state. A pending start disables all of them together.
     */
    private boolean clicksEnabled() {
        boolean enabled = view(R.id.stop).isEnabled();
        for (int id : STATION_BUTTONS) {
            assertEquals(enabled, view(id).isEnabled());
        }
        return enabled;
    }

    @Test
    public void opensWithFontNewsAndTheSavedBanner() throws Exception {
        open(true);
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("Se abre la opcion de Radio"));
        assertNotEquals(Typeface.DEFAULT, ((TextView) view(R.id.textInfo)).getTypeface());
        assertEquals("http://news.example", shadowOf((WebView) view(R.id.wvgambanews)).getLastLoadedUrl());
        ImageView banner = view(R.id.bannerads);
        // The banner image loads asynchronously, so the test waits until the shown bitmap has the
        // expected pixel.
        TestHost.waitFor(() -> shows(banner, 0xFFFDD835));
        banner.performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.radio-station.example/anunciante", browser.getDataString());
    }

    @Test
    public void withNoAdSavedTheBannerShowsNothingAndTapsDoNothing() throws Exception {
        open(false);
        ImageView banner = view(R.id.bannerads);
        // With no saved ad, the banner keeps the nothing drawable and has no link for a tap to
        // open.
        assertEquals(R.drawable.nothing, drawableRes(banner));
        banner.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void playAndStopWaitForTheService() throws Exception {
        open(true);
        ImageView stop = view(R.id.stop);
        assertEquals(R.drawable.playbtn, drawableRes(stop));
        assertEquals("Gamba Online", text());
        stop.performClick();
        assertStarted(0);
        assertEquals(R.drawable.stopbtn, drawableRes(stop));
        assertEquals("Escuchando Gamba Online", text());
        // Right after a play tap, every control stays disabled until the service reports. A report
        // of 1 on its own does not enable them.
        assertFalse(clicksEnabled());
        TestHost.serviceReports("1");
        assertFalse(clicksEnabled());

        // The controls come back only once the service is running and reports 3, and the stop
        // drawable stays in place.
        TestHost.serviceRunning(true);
        TestHost.serviceReports("3");
        assertTrue(clicksEnabled());
        assertEquals(R.drawable.stopbtn, drawableRes(stop));

        // A tap while playing stops the service and resets the drawable and the text at once,
        // without waiting for a report.
        stop.performClick();
        assertEquals(PlayerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(R.drawable.playbtn, drawableRes(stop));
        assertEquals("Gamba Online", text());
        // Once the service is no longer running, a report of 2 enables the controls again.
        TestHost.serviceRunning(false);
        TestHost.serviceReports("2");
        assertTrue(clicksEnabled());
    }

    @Test
    public void stationMenuOpensClosesAndSwitchesStation() throws Exception {
        open(true);
        ImageView menuButton = view(R.id.masRadiosBtn);
        View menu = view(R.id.menuRadios);
        menuButton.performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(R.drawable.menosradios, drawableRes(menuButton));
        // The menu is hidden only after the looper has run past the second tap, so the test idles
        // one second of looper time before checking for GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        menuButton.performClick();
        assertEquals(R.drawable.masradios, drawableRes(menuButton));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, menu.getVisibility());

        // Choosing a station from the open menu starts it, shows its name, resets the menu button
        // and disables the controls until the service reports.
        menuButton.performClick();
        view(R.id.ivRadForever).performClick();
        assertStarted(1);
        assertEquals("Gamba Forever", text());
        assertEquals(R.drawable.masradios, drawableRes(menuButton));
        assertFalse(clicksEnabled());
    }

    @Test
    public void offlineStationChangeWarns() throws Exception {
        open(false);
        // Offline, a station tap starts no service, shows a toast that names the station, and
        // leaves the controls enabled.
        view(R.id.ivRadFun).performClick();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("Conectate a internet para poder oir Gamba Fun", ShadowToast.getTextOfLatestToast());
        assertTrue(clicksEnabled());
    }

    @Test
    public void eachArcMenuItemSendsItsEventAndSwitchesStation() throws Exception {
        open(true);
        ArcMenu arcMenu = view(R.id.arc_menu_2);
        assertEquals(6, arcMenu.getChildCount());
        for (int i = 0; i < 6; i++) {
            // The log is cleared each round so entry 0 is this tap's event, not one left from the
            // screen opening or an earlier tap.
            ShadowLog.clear();
            arcMenu.getChildAt(i).performClick();
            assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("Presionado en Gamba " + STATIONS[i]));
            assertStarted(i);
        }
    }

    @Test
    public void leavingTheScreenUnbindsItsViews() throws Exception {
        open(true);
        // Captured before leaving the screen. Switching to Ganadores is expected to empty this
        // layout to zero children.
        ViewGroup layout = view(R.id.onlinelayout);
        shadowOf(activity).clickMenuItem(R.id.ganadores);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.frame_container) instanceof Ganadores);
        assertEquals(0, layout.getChildCount());
    }
}
