package com.privatro.gambaradio.utils;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;

import com.privatro.gambaradio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {

    @Test
    public void copiesTheResourceToTheFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File copy = new File(context.getCacheDir(), "ic_launcher.png");
        Directory.rawToSdCard(context, R.drawable.ic_launcher, copy.getPath());
        try (InputStream resource = context.getResources().openRawResource(R.drawable.ic_launcher)) {
            assertArrayEquals(resource.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
    }
}
