/*
 * Checks that Directory.rawToSdCard copies a resource byte for byte to the given path and leaves
 * no descriptor open on the copy. The open files are read from /proc/self/fd, so the check needs
 * Linux.
 */
package com.privatro.gambaradio.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.privatro.gambaradio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {

    @Test
    public void copiesTheResourceToTheFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File copy = new File(context.getCacheDir(), "ic_launcher.png");
        Directory.rawToSdCard(context, R.drawable.ic_launcher, copy.getPath());
        try (InputStream resource = context.getResources().openRawResource(R.drawable.ic_launcher)) {
            // Compared byte for byte against the raw resource.
            assertArrayEquals(resource.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        // A copy left open would be caught here even though its bytes matched.
        assertFalse(heldOpen(copy));
    }

    /** Whether this process still holds the file open: Linux lists its open files in /proc/self/fd. */
    private static boolean heldOpen(File file) throws IOException {
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                try {
                    // Each entry links to the file it has open. The canonical path resolves
                    // symlinks as the link target does, so both name the file the same way.
                    if (Files.readSymbolicLink(fd).toString().equals(file.getCanonicalPath())) {
                        return true;
                    }
                } catch (IOException closedMeanwhile) {
                    // The listing's own descriptor
                }
            }
        }
        return false;
    }
}
