/*
 * Robolectric tests of the winners screen, opened through the Ganadores item of MainActivity's
 * options menu. openWinners clicks the item and idles the main looper so the fragment transaction
 * commits before the list is looked up. The tests cover a download that fills the list in server
 * order and the return to Home, a failed download that shows an error and no list, an offline
 * start that makes no request, and downloads that finish after the screen has been left.
 */
package com.privatro.gambaradio;

import static com.privatro.gambaradio.HomeFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GanadoresTest {

    @Rule
    public final TestRule stubData = TestHost.serving();

    private static ListView openWinners(Activity activity) {
        shadowOf(activity).clickMenuItem(R.id.ganadores);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.ganadoresList);
    }

    @Test
    public void menuListsTheWinnersInOrderAndGoesBackHome() throws Exception {
        Activity activity = HomeFragmentTest.start();
        ListView list = openWinners(activity);
        // The list gets an adapter only when the download finishes, so the test waits for one. The
        // first Analytics entry must be the open event for this screen.
        TestHost.waitFor(() -> list.getAdapter() != null);
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("Se abre la opcion de Ganadores"));
        ListAdapter winners = list.getAdapter();
        assertEquals(3, winners.getCount());
        String[][] expected = {{"Entradas para el concierto del parque", "Ana Perez y Luis Gomez"},
                {"Discos de Gamba Indie", "Marta Diaz"}, {"Cena para dos", "Jorge Ramirez"}};
        for (int i = 0; i < 3; i++) {
            // getView is called with no recycled view, so each row is built fresh from the
            // adapter's data at position i.
            assertEquals(expected[i][0], text(winners.getView(i, null, list), R.id.txtConcurso));
            assertEquals(expected[i][1], text(winners.getView(i, null, list), R.id.txtGanador));
        }

        shadowOf(activity).clickMenuItem(R.id.inicio);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.frame_container) instanceof HomeFragment);
    }

    @Test
    public void failedDownloadShowsTheErrorAndNoList() throws Exception {
        TestHost.serversDown();
        ListView list = openWinners(HomeFragmentTest.start());
        // Waits on the prefix so the condition holds as soon as the error toast appears, and then
        // checks the full text.
        TestHost.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Error al cargar"));
        assertEquals("Error al cargar los ganadores. Intenta nuevamente en unos minutos.",
                ShadowToast.getTextOfLatestToast());
        // After a failed download the list must have no adapter at all, not an empty one.
        assertNull(list.getAdapter());
    }

    @Test
    public void offlineMakesNoRequest() throws Exception {
        TestHost.offline();
        Activity activity = HomeFragmentTest.start();
        // Counted after Home has started, because Home shows its own offline toast, and the
        // winners screen must add none.
        int toasts = ShadowToast.shownToastCount();
        ListView list = openWinners(activity);
        // Gives any background request real time to run, so the absence of a toast or an adapter
        // means no request was made.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(list.getAdapter());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void downloadsEndingAfterTheScreensLeftShowNothing() throws Exception {
        List<Runnable> downloads = new ArrayList<>();
        // AsyncTasks are queued in this list instead of running, so the test can finish them after
        // the screen is gone.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        Activity activity = HomeFragmentTest.start();
        openWinners(activity);
        shadowOf(activity).clickMenuItem(R.id.inicio);
        shadowOf(Looper.getMainLooper()).idle();
        TestHost.serversDown();
        // Runs the first two queued downloads with the servers down, after the winners screen has
        // been replaced by Home. Their failures must not show any toast.
        downloads.subList(0, 2).forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
