/*
 * Shows one news item taken from the extras of the Intent that started it: its title, its full
 * text, and an image that ImageLoaders loads into the imagen view. Tapping the permalink view
 * sends the permalink extra to the browser through an ACTION_VIEW intent.
 */
package com.privatro.gambaradio;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privatro.gambaradio.utils.ImageLoaders;

public class ContenidoNews extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contenido_news);
        // Declared final so the click listener below can read the permalink from this same intent
        // when the tap happens, not when the screen is built.
        final Intent intent = getIntent();
        ((TextView) findViewById(R.id.titulo)).setText(intent.getStringExtra("titulo"));
        ((TextView) findViewById(R.id.full)).setText(intent.getStringExtra("full"));
        new ImageLoaders(this).DisplayImage(intent.getStringExtra("imagen"),
                (ImageView) findViewById(R.id.imagen));
        // Opens the full news in the browser
        findViewById(R.id.permalink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(intent.getStringExtra("permalink")));
                startActivity(i);
            }
        });
    }
}
