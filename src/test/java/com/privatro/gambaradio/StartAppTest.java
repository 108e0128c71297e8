/*
 * Starts the app as the system would and checks its first screen after the news loads. The
 * activity class comes from the package's launch intent, and TestHost's rule serves the HTTP data.
 * Once the first news row has its picture, the laid-out window's visible texts are printed, its
 * drawing is saved as a PNG, and one headline must be among the texts.
 */
package com.privatro.gambaradio;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start, as a user sees it: the manifest's launcher activity against the stand-in server;
 * prints the texts on the screen and writes it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Rule
    public final TestRule stubData = TestHost.serving();

    @Test
    public void launcherShowsTheNews() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.privatro.gambaradio");
        // Passing the intent makes getIntent return it. setup() runs create, start and resume, and
        // asSubclass throws if the launcher class is not an Activity.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        final ListView news = activity.findViewById(R.id.gambaNews);
        // Ready means a first row exists whose picture is no longer the loading drawable. waitFor
        // idles the main looper between checks.
        TestHost.waitFor(() -> news.getChildCount() > 0 && HomeFragmentTest.drawableRes(
                news.getChildAt(0).findViewById(R.id.picture)) != R.drawable.loading);
        View screen = activity.getWindow().getDecorView();
        // Exact specs force a size of 480 by 800. Without measure and layout the window has no
        // size and draws nothing.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        List<String> texts = new ArrayList<>();
        collectTexts(screen, texts);
        texts.forEach(System.out::println);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(texts.toString(), texts.contains("Nuevo programa de la manana"));
    }

    /**
     * Walks the views depth first. An invisible or gone view cuts off its whole subtree, visible
     * children included, and empty texts are skipped.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
