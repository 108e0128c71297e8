/*
 * Hosts one screen at a time in frame_container. Home is shown on first creation. After that, the
 * options menu built from R.menu.main switches between Home and Ganadores, and any other item goes
 * to the default handling. Each choice creates a fresh fragment that replaces the current one.
 */
package com.privatro.gambaradio;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // screen that was showing, and adding Home here would replace it.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.inicio:
                showFragment(new HomeFragment());
                return true;
            case R.id.ganadores:
                showFragment(new Ganadores());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Replaces the screen shown in frame_container
    private void showFragment(Fragment fragment) {
        // commit() schedules the swap rather than doing it at once, so the new fragment is in
        // place only after the main looper runs. The tests idle the looper after a menu click
        // before they look the fragment up.
        getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }
}
