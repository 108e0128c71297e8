/*
 * Checks that CustomTwitterAdapter puts a tweet's text and time into a row in white. It also
 * checks that the adapter rebinds a recycled row in place instead of inflating a new one.
 */
package com.privatro.gambaradio.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.privatro.gambaradio.R;
import com.privatro.gambaradio.Twits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CustomTwitterAdapterTest {

    @Test
    public void bindsEachTweetInWhiteAndReusesRecycledRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The adapter gets its own modifiable list of two Twits.
        CustomTwitterAdapter adapter = new CustomTwitterAdapter(activity, R.layout.layouttwitter,
                new ArrayList<>(Arrays.asList(new Twits("Hola desde Gamba", "hace 5 min", "http://t.example/1"),
                        new Twits("Esta noche, Gamba Indie", "hace 1 h", "http://t.example/2"))));
        // A null convertView makes the adapter inflate a fresh row, and the parent is null too.
        View row = adapter.getView(0, null, null);
        TextView tweet = row.findViewById(R.id.textTweet);
        TextView hace = row.findViewById(R.id.textHace);
        assertEquals("Hola desde Gamba", tweet.getText().toString());
        assertEquals("hace 5 min", hace.getText().toString());
        assertEquals(Color.WHITE, tweet.getCurrentTextColor());
        assertEquals(Color.WHITE, hace.getCurrentTextColor());

        // Passing the first row back as convertView must return that same row, so the TextViews
        // fetched above now hold the second tweet.
        assertSame(row, adapter.getView(1, row, null));
        assertEquals("Esta noche, Gamba Indie", tweet.getText().toString());
        assertEquals("hace 1 h", hace.getText().toString());
    }
}
