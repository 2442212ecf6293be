package tv.belsario.video;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;

import tv.belsario.api.ScreenType;
import tv.belsario.api.VideoMetadata;
import tv.belsario.api.VideoStreamInfo;
import tv.belsario.utils.ICommandCallback;
import tv.belsario.utils.Logger;
import tv.belsario.utils.BelsarioError;

/**
 * The Parcelable support carries no data: an item that has been parcelled comes back with null
 * metadata and stream info.
 */
public class VideoItem implements Parcelable {

    private static final String TAG = VideoItem.class.getSimpleName();

    private Object appVideo;
    private VideoMetadata metadata;
    private VideoStreamInfo streamInfo;

    // Retry settings for the fetch commands
    private static final int MAX_RETRIES = 3;
    /**
     * Each fetch command may run up to 3 retries, each with a 10000 ms (10 s) timeout.
     */
    private static final long TIMEOUT_MS = 10000;

    public VideoItem() {
        metadata = new VideoMetadata();
        streamInfo = new VideoStreamInfo();
    }

    /**
     * Instantiate a new video item with the given values
     *
     * @param guid   The GUID identifier of the video
     * @param title  The title to display
     * @param image  The url to the image resource
     * @param isLive True for live stream, False for video on demand
     */
    public VideoItem(String guid, String title, String image, boolean isLive) {
        streamInfo = new VideoStreamInfo();
        metadata = new VideoMetadata();
        metadata.setGUID(guid);
        metadata.setTitle(title);
        metadata.setImageURL(image);
        setLive(isLive);
    }

    public Object getAppVideo() {
        return appVideo;
    }

    public void setAppVideo(Object appVideo) {
        this.appVideo = appVideo;
    }

    //**************************************************************
    // Methods for Metadata
    public VideoMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(VideoMetadata metadata) {
        this.metadata = metadata;
    }

    //**************************************************************
    // Methods for StreamInfo

    public synchronized VideoStreamInfo getStreamInfo() {
        return streamInfo;
    }

    public synchronized void setStreamInfo(VideoStreamInfo streamInfo) {
        this.streamInfo = streamInfo;
    }

    /**
     * Getters return "" or false when metadata is null; setters create the metadata instead of
     * failing.
     */
    public String getGUID() {
        return null != metadata ? metadata.getGUID() : "";
    }

    public void setGUID(String guid) {
        if (metadata == null) {
            metadata = new VideoMetadata();
        }
        metadata.setGUID(guid);
    }

    public boolean isLive() {
        return null != metadata && metadata.isLive();
    }

    public void setLive(boolean live) {
        if (metadata == null) {
            metadata = new VideoMetadata();
        }
        metadata.setLive(live);
    }

    public String getTitle() {
        return null != metadata ? metadata.getTitle() : "";
    }

    public String getSubtitle() {
        return null != metadata ? metadata.getSubtitle() : "";
    }

    public String getImageURL() {
        return null != metadata ? metadata.getImageURL() : "";
    }

    public void setCuePointsInSeconds(List<Long> cuePoints) {
        if (metadata == null) {
            metadata = new VideoMetadata();
        }
        metadata.setCuePointsInSeconds(cuePoints);
    }

    public void setCuePointsInMilliseconds(List<Long> cuePoints) {
        if (metadata == null) {
            metadata = new VideoMetadata();
        }
        metadata.setCuePointsInMilliseconds(cuePoints);
    }

    public JSONArray getCuePointsJSONArray() {
        return null != metadata ? metadata.getCuePointsJSONArray() : new JSONArray();
    }

    //**************************************************************
    // Fetch video methods async

    /**
     * Helper function to fetch both the app video and its metadata in one call.
     *
     * If both values were already loaded or you only need to fetch one, call the individual methods.
     *
     * @param callback The callback
     */
    public void fetchVideo(final String guid, final ICommandCallback<VideoItem> callback) {
        // Load app video, then metadata
        fetchAppVideo(guid, new ICommandCallback<Object>() {
            @Override
            public void onSuccess(final Object appVideoObject) {
                fetchMetadata(new ICommandCallback<VideoMetadata>() {
                    @Override
                    public void onSuccess(VideoMetadata metadata) {
                        // The result carries the app video and metadata but an empty stream info.
                        VideoItem video = new VideoItem();
                        video.setAppVideo(appVideoObject);
                        video.setMetadata(metadata);

                        callback.onSuccess(video);

                    }

                    @Override
                    public void onFailure(BelsarioError error) {
                        callback.onFailure(error);
                    }
                });
            }

            @Override
            public void onFailure(BelsarioError error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * On success this stores appVideo on this instance before calling back.
     */
    public void fetchAppVideo(String guid, final ICommandCallback<Object> callback) {
        Logger.d(TAG, "Fetching AppVideo for GUID=" + guid);

        new GetVideoInfoCommand(guid)
                .setRetries(MAX_RETRIES)
                .setTimeout(TIMEOUT_MS)
                .execute(new ICommandCallback<Object>() {
                    @Override
                    public void onSuccess(Object appVideoObject) {
                        Logger.d(TAG, "Fetched AppVideo!");

                        appVideo = appVideoObject;
                        callback.onSuccess(appVideoObject);
                    }

                    @Override
                    public void onFailure(BelsarioError error) {
                        Logger.d(TAG, "Failed to fetch AppVideo: " + error.getMessage());

                        callback.onFailure(error);
                    }
                });
    }

    /**
     * Uses the current appVideo field, so it must run after a successful fetchAppVideo or
     * setAppVideo.
     */
    public void fetchMetadata(final ICommandCallback<VideoMetadata> callback) {
        Logger.d(TAG, "Fetching Metadata");

        new GetVideoMetadataCommand(appVideo)
                .setRetries(MAX_RETRIES)
                .setTimeout(TIMEOUT_MS)
                .execute(new ICommandCallback<VideoMetadata>() {
                    @Override
                    public void onSuccess(VideoMetadata metadata) {
                        Logger.d(TAG, "Fetched Metadata!");

                        // The fetched metadata replaces this item's metadata outright rather than
                        // merging into it.
                        VideoItem.this.metadata = metadata;
                        callback.onSuccess(metadata);
                    }

                    @Override
                    public void onFailure(BelsarioError error) {
                        Logger.d(TAG, "Failed to fetch metadata: " + error.getMessage());

                        callback.onFailure(error);
                    }
                });
    }

    public void fetchStreamInfo(ScreenType screenType, final ICommandCallback<VideoStreamInfo> callback) {
        Logger.d(TAG, "Fetching StreamInfo");

        new GetStreamInfoCommand(appVideo, screenType)
                .setRetries(MAX_RETRIES)
                .setTimeout(TIMEOUT_MS)
                .execute(new ICommandCallback<VideoStreamInfo>() {
                    @Override
                    public void onSuccess(VideoStreamInfo streamInfo) {
                        Logger.d(TAG, "Fetched stream info!");

                        // Goes through the synchronized setter because the callback may arrive off
                        // the caller's thread.
                        VideoItem.this.setStreamInfo(streamInfo);
                        callback.onSuccess(streamInfo);
                    }

                    @Override
                    public void onFailure(BelsarioError error) {
                        Logger.d(TAG, "Failed to fetch stream info: " + error.getMessage());

                        callback.onFailure(error);
                    }
                });
    }

    //**************************************************************
    // Helpers below

    public boolean isReady() {
        // Needs a non-null app video plus a title and image URL that are not empty. getTitle or
        // getImageURL returning null would throw.
        return null != appVideo
                && null != metadata
                && !metadata.getTitle().isEmpty()
                && !metadata.getImageURL().isEmpty();
    }

    /**
     * The app video is shared by reference, while metadata and stream info are copied. Throws if
     * either of those is null.
     */
    public VideoItem copy() {
        VideoItem newVideoItem = new VideoItem();

        newVideoItem.appVideo = this.appVideo;
        newVideoItem.metadata = this.metadata.copy();
        newVideoItem.streamInfo = this.streamInfo.copy();

        return newVideoItem;
    }

    /**
     * Merges values from the given item into this one when both have the same GUID. Only metadata
     * fields that are still empty here are filled in from the source.
     */
    public void mergeFrom(VideoItem source) {

        // Null metadata here gives a GUID of "", so it only matches a source whose GUID is also
        // "". A source with null metadata has nothing to merge.
        if (source == null || source.metadata == null || !getGUID().equals(source.getGUID())) {
            return;
        }

        // Cache the source metadata in case we need to swap in
        VideoMetadata sourceMetadata = source.metadata;

        // If the existing metadata is null, just assign the new value
        if (this.metadata == null) {
            // Adopts the source's metadata object itself, so later edits through either item
            // affect both.
            this.metadata = sourceMetadata;
        }

        // If any of the metadata fields are empty along the way, we don't want to blindly overwrite
        if (TextUtils.isEmpty(this.metadata.getGUID()) && !TextUtils.isEmpty(sourceMetadata.getGUID())) {
            this.metadata.setGUID(sourceMetadata.getGUID());
        }
        if (TextUtils.isEmpty(this.metadata.getTitle()) && !TextUtils.isEmpty(sourceMetadata.getTitle())) {
            this.metadata.setTitle(sourceMetadata.getTitle());
        }
        if (TextUtils.isEmpty(this.metadata.getSubtitle()) && !TextUtils.isEmpty(sourceMetadata.getSubtitle())) {
            this.metadata.setSubtitle(sourceMetadata.getSubtitle());
        }
        if (TextUtils.isEmpty(this.metadata.getImageURL()) && !TextUtils.isEmpty(sourceMetadata.getImageURL())) {
            this.metadata.setImageURL(sourceMetadata.getImageURL());
        }

        if (TextUtils.isEmpty(this.metadata.getDescription()) && !TextUtils.isEmpty(sourceMetadata.getDescription())) {
            this.metadata.setDescription(sourceMetadata.getDescription());
        }
        // Custom metadata is copied only when this side has none and the source has some.
        if (this.metadata.getCustomMetadata().length() == 0 && sourceMetadata.getCustomMetadata().length() > 0) {
            this.metadata.setCustomMetadata(sourceMetadata.getCustomMetadata());
        }
    }


    @Override
    public String toString() {
        return null != metadata ? "[GUID: " + metadata.getGUID() +
                " TITLE: " + metadata.getTitle() +
                " IMAGE: " + metadata.getImageURL() +
                " LIVE: " + metadata.isLive() + "]" : super.toString();
    }

    //**************************************************************
    // Parcelable
    public static final Parcelable.Creator<VideoItem> CREATOR =
            new Parcelable.Creator<VideoItem>() {
                @Override
                public VideoItem createFromParcel(Parcel in) {
                    return new VideoItem(in);
                }

                @Override
                public VideoItem[] newArray(int size) {
                    return new VideoItem[size];
                }
            };

    @Override
    public int describeContents () { return 0; }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        // Contents are not written to the parcel
    }

    /**
     * Fields stay null, so getStreamInfo returns null and copy() throws on an item made this way.
     */
    private VideoItem(Parcel in) {
        // Contents are not read from the parcel
    }

}
