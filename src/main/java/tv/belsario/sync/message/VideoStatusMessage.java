package tv.belsario.sync.message;

import org.json.JSONObject;

/**
 * The receiver app's status while it plays: the player's state, the video, and positions and
 * durations in seconds.
 */
public class VideoStatusMessage extends SyncMessage {
    public static final String TYPE = "videoStatus";

    public VideoStatusMessage(JSONObject json) {
        super(json);
    }

    /** @return the player's state, such as PLAYING or PAUSED_BY_AD */
    public String getVideoStatus() {
        // Like the other getters, a missing field reads as an empty string, 0, false or null
        // instead of throwing.
        return json.optString("status");
    }

    public String getGUID() {
        return json.optString("guid");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getSubTitle() {
        return json.optString("subtitle");
    }

    public String getImageURL() {
        return json.optString("imageURL");
    }

    public boolean isLive() {
        return json.optBoolean("live");
    }

    /**
     * Both ad values are seconds and read 0 when the field is absent.
     */
    public long getAdPosition() {
        return json.optLong("adPosition");
    }

    public long getAdDuration() {
        return json.optLong("adDuration");
    }

    public long getVideoPosition() {
        return json.optLong("position");
    }

    public long getVideoDuration() {
        return json.optLong("duration");
    }

    /**
     * Null when the message has no closedCaptions object.
     */
    public JSONObject getClosedCaptions() {
        return json.optJSONObject("closedCaptions");
    }
}
