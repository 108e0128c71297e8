/*
 * Stand-in for the aacdecoder library's MultiPlayer, which no registry serves, and for the audio
 * device under it: playAsync opens the stream URL on its own thread and reads it at the stations'
 * rate of 64 kbit/s, reporting the start once the first bytes arrive, the stop at stop() or at the
 * stream's end, and a failure to open or read the stream. It decodes nothing and plays no sound.
 */
package com.spoledge.aacdecoder;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class MultiPlayer {

    /** Bytes a second that a 64 kbit/s stream plays. */
    static final int BYTES_PER_SECOND = 8000;

    private final PlayerCallback callback;
    /** The thread that plays now; a stopped or replaced thread ends its stream. */
    private volatile Thread playing;

    public MultiPlayer(PlayerCallback callback) {
        this.callback = callback;
    }

    public void setAudioBufferCapacityMs(int ms) {
    }

    public void setDecodeBufferCapacityMs(int ms) {
    }

    public void setMetadataEnabled(boolean enabled) {
    }

    public void playAsync(final String url) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                play(url);
            }
        }, "MultiPlayer");
        playing = thread;
        thread.start();
    }

    public void stop() {
        playing = null;
    }

    private void play(String url) {
        byte[] chunk = new byte[BYTES_PER_SECOND / 10];
        try {
            InputStream in = new URL(url).openStream();
            try {
                int read = in.read(chunk);
                if (read < 0) {
                    throw new IOException("Empty stream: " + url);
                }
                callback.playerStarted();
                while (read >= 0 && playing == Thread.currentThread()) {
                    Thread.sleep(read * 1000L / BYTES_PER_SECOND);
                    read = in.read(chunk);
                }
            } finally {
                in.close();
            }
            callback.playerStopped(100);
        } catch (IOException e) {
            callback.playerException(e);
        } catch (InterruptedException e) {
            callback.playerStopped(100);
        }
    }
}
