/*
 * Robolectric tests of the Home screen that MainActivity shows on launch. The class also provides
 * static helpers that the other test classes import to start the app and to inspect views, loaded
 * images and drawables. The tests cover the news list and its detail screen, the banner slider,
 * the ad and stream values saved through KeySaver, the failure and offline states,
 * pull-to-refresh, and the play button. The network-dependent cases run under the TestHost rule,
 * and TestHost switches to failing or offline before the start.
 */
package com.privatro.gambaradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privatro.gambaradio.utils.KeySaver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeFragmentTest {

    @Rule
    public final TestRule stubData = TestHost.serving();
    private final Application app = RuntimeEnvironment.getApplication();

    static Activity start() {
        // setup() takes the activity through create, start and resume, so Home is already added by
        // MainActivity.onCreate when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static ListView loadedNews(Activity activity) throws InterruptedException {
        ListView news = activity.findViewById(R.id.gambaNews);
        // Waits for laid-out rows as well as an adapter, because clicks and getChildAt need rows
        // on screen and not just data.
        TestHost.waitFor(() -> news.getAdapter() != null && news.getChildCount() > 0);
        return news;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Whether the view shows a loaded image whose corner has the colour. */
    static boolean shows(View view, int color) {
        Drawable d = ((ImageView) view).getDrawable();
        // Samples pixel (1, 1) of the drawable's bitmap. The result is false while the shown
        // drawable is not a BitmapDrawable, so callers poll it until the real image arrives.
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getPixel(1, 1) == color;
    }

    static int drawableRes(ImageView view) {
        // Only meaningful for drawables that Robolectric created from a resource id, such as those
        // set with setImageResource.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsTheNewsSlidesTheBannersAndSavesAdAndUstream() throws Exception {
        Activity activity = start();
        ListView news = loadedNews(activity);
        assertEquals(3, news.getAdapter().getCount());
        View row = news.getAdapter().getView(0, null, news);
        assertEquals("Nuevo programa de la manana", text(row, R.id.text));
        // Row previews are truncated forms of the full text ending in dots, while the detail
        // screen shows the text whole.
        assertEquals("Desde el lunes Gamba estrena un programa matutino con musica independiente, entr...",
                text(row, R.id.contenido));
        assertEquals("Este sabado, concierto gratuito con las bandas de Gamba Indie....",
                text(news.getAdapter().getView(1, null, news), R.id.contenido));
        // The row image loads asynchronously, so the test polls until the pixel matches.
        TestHost.waitFor(() -> shows(row.findViewById(R.id.picture), 0xFF8E24AA));

        ViewPager slider = activity.findViewById(R.id.view_pager);
        assertEquals(3, slider.getAdapter().getCount());
        // Several pages can be attached at once, so any child that shows the banner image is
        // enough.
        TestHost.waitFor(() -> IntStream.range(0, slider.getChildCount())
                .anyMatch(i -> shows(slider.getChildAt(i), 0xFF1E88E5)));
        // Each 3.5 s of looper time moves the three-page slider on by one, wrapping from the last
        // page back to 0: 1, then 2, then 0.
        for (int expected : new int[] {1, 2, 0}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
            assertEquals(expected, slider.getCurrentItem());
        }

        // The download's ad and stream values must be saved in KeySaver, where other screens such
        // as the banner on GambaOnline read them.
        assertEquals("http://www.radio-station.example/images/anuncio.png",
                KeySaver.getStringSavedShare(activity, "adImage"));
        assertEquals("http://www.radio-station.example/anunciante", KeySaver.getStringSavedShare(activity, "adLink"));
        assertEquals("Gamba TV", KeySaver.getStringSavedShare(activity, "uStream_title"));
        assertEquals(12, KeySaver.getIntSavedShare(activity, "uStream_viewers"));
        assertEquals(3456, KeySaver.getIntSavedShare(activity, "uStream_total"));
    }

    @Test
    public void failedDownloadShowsTheErrorAndTheNoConnectionViews() throws Exception {
        TestHost.serversDown();
        Activity activity = start();
        // Waits for any toast to appear, then checks that it is the news download error.
        TestHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error al descargar las noticias. Desliza hacia abajo para actualizar.",
                ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgnoconnect).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvnoconnect).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressmain).getVisibility());
    }

    @Test
    public void offlineMakesNoRequestAndWarns() throws Exception {
        TestHost.offline();
        Activity activity = start();
        // Gives a background request real time to run, so the empty list and missing ad show that
        // no request was made.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Revisa tu conexion de Internet para poder disfrutar de Gamba", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgnoconnect).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvnoconnect).getVisibility());
        assertNull(((ListView) activity.findViewById(R.id.gambaNews)).getAdapter());
        assertFalse(KeySaver.isExist(activity, "adImage"));
    }

    @Test
    public void swipeRefreshesAfterHalfASecond() throws Exception {
        Activity activity = start();
        ListView news = loadedNews(activity);
        // Going offline after the first load makes the refresh take the offline path.
        TestHost.offline();
        SwipeRefreshLayout swipe = pull(activity);
        assertTrue(swipe.isRefreshing());
        // The list is still visible right after the pull. The refresh acts only after 500 ms of
        // looper time, and then it stops the spinner and shows the offline state.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, news.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(swipe.isRefreshing());
        assertEquals(View.GONE, news.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgnoconnect).getVisibility());
        assertEquals("Revisa tu conexion de Internet para poder disfrutar de Gamba", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshingKeepsTheBannersPace() throws Exception {
        Activity activity = start();
        ListView news = loadedNews(activity);
        ListAdapter first = news.getAdapter();
        pull(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A different adapter instance means the refresh's download has finished.
        TestHost.waitFor(() -> news.getAdapter() != first);
        // After one more 3.5 s step the slider must be on page 1, a single step, so a refresh must
        // not change the slider's pace.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
    }

    /** The user's pull on the news: the swipe layout's refresh listener runs. */
    private static SwipeRefreshLayout pull(Activity activity) throws ReflectiveOperationException {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe);
        // The listener is read from the private mListener field, because the test has no public
        // way to fire it. If the support library renamed that field, this would throw
        // NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        return swipe;
    }

    @Test
    public void newsRowOpensItsDetailAndTheBrowser() throws Exception {
        Activity activity = start();
        // Clicking the first laid-out row must start ContenidoNews. Its intent is captured and
        // reused below.
        loadedNews(activity).getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContenidoNews.class.getName(), detail.getComponent().getClassName());

        // Built with the captured intent so its extras feed the detail screen, just as a real
        // start would.
        Activity contenido = Robolectric.buildActivity(ContenidoNews.class, detail).setup().get();
        assertEquals("Nuevo programa de la manana", text(contenido.getWindow().getDecorView(), R.id.titulo));
        assertEquals("Desde el lunes Gamba estrena un programa matutino con musica independiente, "
                + "entrevistas y las noticias del dia.", text(contenido.getWindow().getDecorView(), R.id.full));
        // The detail screen loads the same image as the row, so the same pixel check applies.
        TestHost.waitFor(() -> shows(contenido.findViewById(R.id.imagen), 0xFF8E24AA));
        contenido.findViewById(R.id.permalink).performClick();
        Intent browser = shadowOf(contenido).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.radio-station.example/noticias/programa-manana", browser.getDataString());
    }

    @Test
    public void playStartsAndStopsTheStation() throws Exception {
        Activity activity = start();
        ImageView play = activity.findViewById(R.id.playstopbtn);
        TextView nowPlaying = activity.findViewById(R.id.nowplayingtxt);
        assertEquals("Gamba Online", nowPlaying.getText().toString());

        play.performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(PlayerService.class.getName(), service.getComponent().getClassName());
        assertEquals("http://stream.radio-station.example/gambaonline", service.getStringExtra("UrlRadio"));
        assertEquals("Escuchando Gamba Online", service.getStringExtra("escuchando"));
        assertEquals(R.drawable.stopnow, drawableRes(play));
        assertEquals("Escuchando Gamba Online", nowPlaying.getText().toString());
        // The button stays disabled until the service reports. As on GambaOnline, a running
        // service with a report of 3, or a stopped one with a report of 2, enables it again.
        assertFalse(play.isEnabled());

        TestHost.serviceRunning(true);
        TestHost.serviceReports("3");
        assertTrue(play.isEnabled());
        assertEquals(R.drawable.stopnow, drawableRes(play));
        assertEquals("Escuchando Gamba Online", nowPlaying.getText().toString());

        // A tap while playing stops the service and resets the drawable and the text at once,
        // before any report.
        play.performClick();
        assertEquals(PlayerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(R.drawable.playnow, drawableRes(play));
        assertEquals("Gamba Online", nowPlaying.getText().toString());
        TestHost.serviceRunning(false);
        TestHost.serviceReports("2");
        assertTrue(play.isEnabled());
        assertEquals(R.drawable.playnow, drawableRes(play));

        TestHost.offline();
        // Offline, a tap starts nothing and shows a toast naming the current station.
        play.performClick();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("Conectate a internet para poder oir Gamba Online", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nowPlayingTextOpensGambaOnline() {
        Activity activity = start();
        activity.findViewById(R.id.nowplayingtxt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the now-playing text replaces Home with GambaOnline once the transaction
        // commits.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.frame_container) instanceof GambaOnline);
    }
}
