/*
 * Holds one immutable snapshot of the receiver app's playback status. Every field is final and set
 * once in the constructor. A newer status therefore replaces the old one as a whole object rather
 * than changing it in place.
 */
package tv.belsario.api.session;

/**
 * What the TV's receiver app is playing, as its last status message told: positions and
 * durations in seconds, whether it is live or on an ad break, and its player state code.
 */
public class VideoStatus {
    private final String guid;
    private final String title;
    private final String subtitle;
    private final String imageURL;
    /**
     * Seconds into the main stream; together with streamDuration it gives progress, so 30 of 120
     * is a quarter.
     */
    private final long streamPosition;
    private final long streamDuration;
    /**
     * The ad position and ad duration are kept apart from the main stream's position and duration.
     */
    private final long adPosition;
    private final long adDuration;
    private final boolean live;
    /**
     * Kept as the raw integer code from the status message.
     */
    private final int playerStateCode;
    private final boolean onBreak;
    private final VideoTrackStatus videoTrackStatus;

    /**
     * Arguments are stored as given, with no null or range checks; a position larger than the
     * duration, for example, is kept unchanged.
     */
    public VideoStatus(String guid, String title, String subtitle, String imageURL, long streamPosition,
            long streamDuration, long adPosition, long adDuration, boolean live, int playerStateCode,
            boolean onBreak, VideoTrackStatus videoTrackStatus) {
        this.guid = guid;
        this.title = title;
        this.subtitle = subtitle;
        this.imageURL = imageURL;
        this.streamPosition = streamPosition;
        this.streamDuration = streamDuration;
        this.adPosition = adPosition;
        this.adDuration = adDuration;
        this.live = live;
        this.playerStateCode = playerStateCode;
        this.onBreak = onBreak;
        this.videoTrackStatus = videoTrackStatus;
    }

    public String getGUID() {
        return guid;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageURL() {
        return imageURL;
    }

    public long getStreamPosition() {
        return streamPosition;
    }

    public long getStreamDuration() {
        return streamDuration;
    }

    public long getAdPosition() {
        return adPosition;
    }

    public long getAdDuration() {
        return adDuration;
    }

    public boolean isLive() {
        return live;
    }

    public int getPlayerStateCode() {
        return playerStateCode;
    }

    public boolean isOnBreak() {
        return onBreak;
    }

    public VideoTrackStatus getVideoTrackStatus() {
        return videoTrackStatus;
    }
}
