/*
 * Stand-in for the aacdecoder library's player callback, which no registry serves: what a
 * MultiPlayer reports.
 */
package com.spoledge.aacdecoder;

public interface PlayerCallback {

    void playerStarted();

    void playerPCMFeedBuffer(boolean isPlaying, int audioBufferSizeMs, int audioBufferCapacityMs);

    void playerStopped(int perf);

    void playerException(Throwable t);

    void playerMetadata(String key, String value);
}
