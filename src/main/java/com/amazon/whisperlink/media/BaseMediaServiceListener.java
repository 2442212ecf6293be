package com.amazon.whisperlink.media;

/**
 * Interface for MediaServiceListner for handling media events.
 */
public interface BaseMediaServiceListener {
    void onPlay();

    void onPause();

    void onStop();

    void onNext();

    void onPrev();

    /**
     * Receives the value parsed from "current_position" unchanged, with no range check.
     */
    void onSeekTo(final long timestamp);
}
