package tv.belsario.api;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import tv.belsario.utils.Logger;

/**
 * Streaming information for a video
 */
public class VideoStreamInfo {

    private static final String logTag = "VideoStreamInfo";

    private String guid; // GUID for the video
    private String videoURL; // the video streaming URL
    private ScreenType.Protocol screenProtocol; // the video protocol to stream
    private List<VideoTrackInfo> tracks; // tracks to play
    private ScreenType.DRM drm; // the DRM type
    private String drmLicenseURL; // the DRM License URL
    private String drmCustomData;// the DRM Custom data
    private JSONObject customStreamInfo; // any custom stream info that needs to be passed to the TV

    /**
     * Constructor
     */
    public VideoStreamInfo() {
        guid = "";
        videoURL = "";
        screenProtocol = ScreenType.Protocol.ANY;
        tracks = new ArrayList<>();
        drm = ScreenType.DRM.NONE;
        drmLicenseURL = "";
        drmCustomData = "";
        customStreamInfo = new JSONObject();
    }

    /**
     * @return the GUID for this instance of VideoStreamInfo
     */
    public String getGUID() {
        return guid;
    }

    /**
     * @param guid the GUID for this video
     */
    public void setGUID(@NonNull String guid) {
        if (null != guid) {
            this.guid = guid;
        } else {
            this.guid = "";
        }
    }

    /**
     * @return the videoURL for this instance of VideoStreamInfo
     */
    public String getVideoURL() {
        return this.videoURL;
    }

    /**
     * @param videoURL the video URL endpoint
     */
    public void setVideoURL(@NonNull String videoURL) {
        if (null != videoURL) {
            this.videoURL = videoURL;
        } else {
            this.videoURL = "";
        }
    }

    /**
     * @return the screenProtocol used by this instance of VideoStreamInfo
     */
    public ScreenType.Protocol getScreenProtocol() {
        return this.screenProtocol;
    }

    /**
     * @param screenProtocol the supported stream protocol on the screen
     */
    public void setScreenProtocol(@NonNull ScreenType.Protocol screenProtocol) {
        if (null != screenProtocol) {
            this.screenProtocol = screenProtocol;
        } else {
            this.screenProtocol = ScreenType.Protocol.ANY;
        }
    }

    /**
     * @return the list of VideoTrackInfos for this instance of VideoStreamInfo
     */
    public List<VideoTrackInfo> getTracks() {
        return tracks;
    }

    /**
     * @param tracks list of video tracks
     */
    public void setTracks(@NonNull List<VideoTrackInfo> tracks) {
        // A null list is stored as given; this setter has no fallback.
        this.tracks = tracks;
    }

    /**
     * @return the DRM for this instance of VideoStreamInfo
     */
    public ScreenType.DRM getDRM() {
        return this.drm;
    }

    /**
     * @param drm DRM information
     */
    public void setDRM(@NonNull ScreenType.DRM drm) {
        if (null != drm) {
            this.drm = drm;
        } else {
            this.drm = ScreenType.DRM.NONE;
        }
    }

    /**
     * @return the drmLicenseURL for this instance of VideoStreamInfo
     */
    public String getDrmLicenseURL() {
        return this.drmLicenseURL;
    }

    /**
     * @param drmLicenseURL the DRM license endpoint
     */
    public void setDrmLicenseURL(@NonNull String drmLicenseURL) {
        if (null != drmLicenseURL) {
            this.drmLicenseURL = drmLicenseURL;
        } else {
            this.drmLicenseURL = "";
        }
    }

    /**
     * @return the DRM custom data
     */
    public String getDrmCustomData() {
        return this.drmCustomData;
    }

    /**
     * @param drmCustomData the DRM custom data
     */
    public void setDrmCustomData(@NonNull String drmCustomData) {
        if (null != drmCustomData) {
            this.drmCustomData = drmCustomData;
        } else {
            this.drmCustomData = "";
        }
    }

    /**
     * @return the custom stream info JSON object
     */
    public JSONObject getCustomStreamInfo() {
        return customStreamInfo;
    }

    /**
     * Custom stream info that would be needed by the screen to support this video.
     *
     * @param customStreamInfo the custom steam info needed to stream the video on the secondary screen
     */
    public void setCustomStreamInfo(@NonNull JSONObject customStreamInfo) {
        if (null != customStreamInfo) {
            this.customStreamInfo = customStreamInfo;
        } else {
            this.customStreamInfo = new JSONObject();
        }
    }

    /**
     * @return a copy of the object
     */
    public VideoStreamInfo copy() {
        VideoStreamInfo copy = new VideoStreamInfo();
        copy.guid = guid;
        copy.videoURL = videoURL;
        // The copy gets a new track list, but the VideoTrackInfo elements in it are shared with
        // the original.
        copy.tracks = new ArrayList<>(tracks);
        copy.screenProtocol = screenProtocol;
        copy.drm = drm;
        copy.drmLicenseURL = drmLicenseURL;
        copy.drmCustomData = drmCustomData;
        try {
            // Custom stream info is copied deeply by serializing it and parsing it again. If
            // parsing fails, the warning is logged and the copy keeps the empty object from its
            // constructor.
            copy.customStreamInfo = new JSONObject(customStreamInfo.toString());
        } catch (JSONException e) {
            Logger.w(logTag, e.getLocalizedMessage());
        }
        return copy;
    }

    @Override
    public String toString() {
        return String.format("[%s %s]", guid, videoURL);
    }
}
