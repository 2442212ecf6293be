package tv.belsario.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Video metadata
 */
public class VideoMetadata {

    private String guid;
    private String title;
    private String subtitle;
    private String description;
    private String imageURL;
    private boolean live;
    private boolean authenticationRequired;
    private JSONObject customMetadata;
    private Long[] cuePoints;

    /**
     * Constructor
     */
    public VideoMetadata() {
        guid = "";
        title = "";
        subtitle = "";
        description = "";
        imageURL = "";
        live = false;
        authenticationRequired = false;
        cuePoints = new Long[0];
        customMetadata = new JSONObject();
    }

    /**
     * @return the GUID for this instance of VideoMetadata
     */
    public String getGUID() {
        return this.guid;
    }

    /**
     * Sets the GUID for this instance of VideoMetadata
     *
     * @param guid the GUID for this video.
     */
    public void setGUID(@NonNull String guid) {
        if (null != guid) {
            this.guid = guid;
        } else {
            this.guid = "";
        }
    }

    /**
     * @return the title for this video
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the title for this instance of VideoMetadata
     *
     * @param title the video title
     */
    public void setTitle(@NonNull String title) {
        if (null != title) {
            this.title = title;
        } else {
            this.title = "";
        }
    }

    /**
     * @return the subtitle for this video
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Sets the subtitle for this instance of VideoMetadata
     *
     * @param subtitle the video subtitle
     */
    public void setSubtitle(@NonNull String subtitle) {
        if (null != subtitle) {
            this.subtitle = subtitle;
        } else {
            this.subtitle = "";
        }
    }

    /**
     * @return the description for this video
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * Sets the description for this instance of VideoMetadata
     *
     * @param description the video description
     */
    public void setDescription(@NonNull String description) {
        if (null != description) {
            this.description = description;
        } else {
            this.description = "";
        }
    }

    /**
     * @return the image URL for this video
     */
    public String getImageURL() {
        return this.imageURL;
    }

    /**
     * Sets the image URL for this instance of VideoMetadata
     *
     * @param imageURL the image URL
     */
    public void setImageURL(@NonNull String imageURL) {
        if (null != imageURL) {
            this.imageURL = imageURL;
        } else {
            this.imageURL = "";
        }
    }

    /**
     * @return whether the video is a live video or not
     */
    public boolean isLive() {
        return this.live;
    }

    /**
     * @param live A boolean flag to signify whether the video is a "live" video or not
     */
    public void setLive(boolean live) {
        this.live = live;
    }

    /**
     * @return whether authentication is required for the given video or not
     */
    public boolean isAuthenticationRequired() {
        return authenticationRequired;
    }

    /**
     * Sets whether authentication is required for the given video.
     *
     * @param authenticationRequired a boolean flag for whether authentication is required
     */
    public void setAuthenticationRequired(boolean authenticationRequired) {
        this.authenticationRequired = authenticationRequired;
    }

    /**
     * @return the customMetadata JSON for this given video instance
     */
    public JSONObject getCustomMetadata() {
        return customMetadata;
    }

    /**
     * Custom metadata for your video as JSON.
     *
     * @param customMetadata the custom metadata JSON object
     */
    public void setCustomMetadata(@NonNull JSONObject customMetadata) {
        if (null != customMetadata) {
            this.customMetadata = customMetadata;
        } else {
            this.customMetadata = new JSONObject();
        }
    }

    /**
     * Set cue points in seconds
     *
     * @param cuePointsInSeconds a list of timestamps in seconds at which points should be set. Each time stamp is given in seconds.
     */
    public void setCuePointsInSeconds(@Nullable List<Long> cuePointsInSeconds) {
        if (null == cuePointsInSeconds) {
            return;
        }

        List<Long> cuePointsInMillis = new ArrayList<>();
        for (int i = 0; i < cuePointsInSeconds.size(); i++) {
            // Seconds are stored as milliseconds, so 90 becomes 90000. A null element throws
            // NullPointerException when it is unboxed.
            cuePointsInMillis.add(cuePointsInSeconds.get(i) * 1000);
        }
        setCuePointsInMilliseconds(cuePointsInMillis);
    }

    /**
     * Set cue points in milliseconds
     *
     * @param cuePointsInMilliseconds a list of timestamps in milliseconds at which points should be set. Each timestamp is given in milliseconds.
     */
    public void setCuePointsInMilliseconds(@Nullable List<Long> cuePointsInMilliseconds) {
        if (null == cuePointsInMilliseconds)
            return;

        setCuePointsArray(cuePointsInMilliseconds);
    }

    private void setCuePointsArray(@NonNull List<Long> cuePointsInMilliseconds) {
        cuePoints = cuePointsInMilliseconds.toArray(new Long[cuePointsInMilliseconds.size()]);
    }

    /**
     * The returned list is fixed-size and backed by the internal array.
     */
    public List<Long> getCuePoints() {
        return Arrays.asList(cuePoints);
    }

    public JSONArray getCuePointsJSONArray() {
        JSONArray array = new JSONArray();
        for (int i = 0; i < cuePoints.length; i++) {
            array.put(cuePoints[i]);
        }
        return array;
    }

    /**
     * @return copy of the video metadata instance
     */
    public VideoMetadata copy() {
        VideoMetadata copy = new VideoMetadata();
        copy.setGUID(guid);
        copy.setTitle(title);
        copy.setSubtitle(subtitle);
        copy.setDescription(description);
        copy.setImageURL(imageURL);
        copy.setLive(live);
        copy.setAuthenticationRequired(authenticationRequired);
        // The cue points go through toArray, so the copy gets its own array.
        copy.setCuePointsArray(getCuePoints());
        // The copy stores this same JSONObject, because setCustomMetadata keeps the reference it
        // is given.
        copy.setCustomMetadata(customMetadata);
        return copy;
    }

    @Override
    public String toString() {
        return String.format("[%s %s]", guid, title);
    }
}
