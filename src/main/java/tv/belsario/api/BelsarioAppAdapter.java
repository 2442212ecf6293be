package tv.belsario.api;

import tv.belsario.utils.ICommandCallback;

/**
 * What the app that hosts the SDK supplies: its videos, their metadata and their streams.
 */
public interface BelsarioAppAdapter {
    /**
     * Each method answers through its callback, with onSuccess or onFailure.
     */
    void getVideoInfoByGUID(String guid, ICommandCallback<Object> callback);

    void getMetadataFromVideo(Object appVideo, ICommandCallback<VideoMetadata> callback);

    void getStreamingInfoFromVideo(Object appVideo, ScreenType screenType, ICommandCallback<VideoStreamInfo> callback);
}
