package tv.belsario.api;

/**
 * One track of a video stream.
 */
public class VideoTrackInfo {
}
