package tv.belsario.api.session;

import java.util.ArrayList;

import tv.belsario.device.session.playback.PlaybackTracker;
import tv.belsario.devices.connection.model.DeviceConnection;
import tv.belsario.sync.ReceiverChannel;
import tv.belsario.video.VideoItem;

/**
 * A connected TV: its volume, and what its receiver app plays. When the cast button was clicked
 * with a video, the session asks the receiver app to play it from where it was.
 */
public class BelsarioSession {
    private static volatile BelsarioSession current;
    private final VolumeClient volumeClient;
    private final ReceiverChannel channel;
    private volatile VideoStatus videoStatus = new VideoStatus("", "", "", "", 0, 0, 0, 0, false, 0, false,
        new VideoTrackStatus(false, null, new ArrayList<String>()));

    public BelsarioSession(DeviceConnection connection) {
        volumeClient = new VolumeClient(connection.getDeviceController());
        channel = new ReceiverChannel(connection, message -> {
            // The mapper builds on the previous status. A null result drops the message and keeps
            // the last known status.
            VideoStatus status = VideoStatusMapper.fromSyncMessage(message, videoStatus);
            if (null != status) {
                videoStatus = status;
            }
        });
        // This is published before the tracked video is played, so getCurrent already returns this
        // session during that call.
        current = this;
        playTrackedVideo();
    }

    /** @return the session last brought up and not yet released, or null */
    public static BelsarioSession getCurrent() {
        return current;
    }

    /** Has the receiver app play the tracked video, if there is one, from its start position. */
    public void playTrackedVideo() {
        VideoItem video = PlaybackTracker.getInstance().takeVideo();
        if (null != video) {
            channel.play(video, PlaybackTracker.getInstance().getStartSecs());
        }
    }

    public VolumeClient getVolumeClient() {
        return volumeClient;
    }

    public VideoStatus getVideoStatus() {
        return videoStatus;
    }

    public void release() {
        // Another session may have replaced this one since it was built. Only the session still
        // published here clears the reference, so releasing an old session leaves a newer one
        // reachable through getCurrent.
        if (this == current) {
            current = null;
        }
        volumeClient.reset();
    }
}
