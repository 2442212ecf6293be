/*
 * Answers the casting SDK's video requests from a fixed map of two example GUIDs to titles. The
 * GUID string itself serves as the app's video object that later calls receive.
 */
package tv.belsario;

import java.util.LinkedHashMap;
import java.util.Map;

import tv.belsario.api.BelsarioAppAdapter;
import tv.belsario.api.ScreenType;
import tv.belsario.api.VideoMetadata;
import tv.belsario.api.VideoStreamInfo;
import tv.belsario.utils.BelsarioError;
import tv.belsario.utils.ICommandCallback;

/**
 * The example app's part of casting: a short list of videos, by GUID, with their titles and
 * streams.
 */
public class ExampleAppAdapter implements BelsarioAppAdapter {
    /** Example videos: GUID and title. */
    public static final Map<String, String> VIDEOS = new LinkedHashMap<>();

    static {
        VIDEOS.put("big-buck-bunny", "Big Buck Bunny");
        VIDEOS.put("live-news", "Live News");
    }

    @Override
    public void getVideoInfoByGUID(String guid, ICommandCallback<Object> callback) {
        if (VIDEOS.containsKey(guid)) {
            // Hands back the GUID as the video object; getMetadataFromVideo and
            // getStreamingInfoFromVideo then cast it back to String.
            callback.onSuccess(guid);
        } else {
            callback.onFailure(BelsarioError.newError("NOT_FOUND", "No video " + guid));
        }
    }

    @Override
    public void getMetadataFromVideo(Object appVideo, ICommandCallback<VideoMetadata> callback) {
        String title = VIDEOS.get(appVideo);
        if (null == title) {
            callback.onFailure(BelsarioError.newError("NOT_FOUND", "No video " + appVideo));
            return;
        }
        VideoMetadata metadata = new VideoMetadata();
        metadata.setGUID((String) appVideo);
        metadata.setTitle(title);
        // Live comes from the GUID prefix: "live-news" is live, while "big-buck-bunny" is not.
        metadata.setLive(((String) appVideo).startsWith("live"));
        callback.onSuccess(metadata);
    }

    @Override
    public void getStreamingInfoFromVideo(Object appVideo, ScreenType screenType, ICommandCallback<VideoStreamInfo> callback) {
        VideoStreamInfo info = new VideoStreamInfo();
        info.setGUID((String) appVideo);
        info.setVideoURL("https://videos.example.com/" + appVideo + ".m3u8");
        callback.onSuccess(info);
    }
}
