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
    private final VolumeClient volumeClient;
    private volatile VideoStatus videoStatus = new VideoStatus("", "", "", "", 0, 0, 0, 0, false, 0, false,
        new VideoTrackStatus(false, null, new ArrayList<String>()));

    public BelsarioSession(DeviceConnection connection) {
        volumeClient = new VolumeClient(connection.getDeviceController());
        ReceiverChannel channel = new ReceiverChannel(connection, message -> {
            VideoStatus status = VideoStatusMapper.fromSyncMessage(message, videoStatus);
            if (null != status) {
                videoStatus = status;
            }
        });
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
        volumeClient.reset();
    }
}
