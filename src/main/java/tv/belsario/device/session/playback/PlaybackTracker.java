package tv.belsario.device.session.playback;

import tv.belsario.video.VideoItem;

/**
 * The video that the cast button was clicked with, and where to start it, until a session plays
 * it on the TV.
 */
public class PlaybackTracker {
    /**
     * Shared by the whole app. Every access is synchronized, so video and startSecs are always set
     * together.
     */
    private static final PlaybackTracker INSTANCE = new PlaybackTracker();
    private VideoItem video;
    private long startSecs;

    public static PlaybackTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void startTracking(VideoItem video, long startSecs) {
        this.video = video;
        this.startSecs = startSecs;
    }

    /** @return the tracked video, or null */
    public synchronized VideoItem getVideo() {
        return video;
    }

    /** @return the tracked video, or null; it is then no longer tracked */
    public synchronized VideoItem takeVideo() {
        VideoItem taken = video;
        // startSecs is not reset here, so getStartSecs still returns the last value after a take.
        video = null;
        return taken;
    }

    public synchronized long getStartSecs() {
        return startSecs;
    }
}
