/*
 * Turns a closed-caption JSON object into a VideoTrackStatus and fills in defaults for missing
 * parts.
 */
package tv.belsario.devices.controllers.adapters.sync.messages.tracks;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.belsario.api.session.VideoTrackStatus;

/**
 * Reads the closed captions of a status message: {"enabled", "language", "available": [...]};
 * none means off.
 */
public class ClosedCaptionParser {
    public static VideoTrackStatus parse(JSONObject closedCaptions) {
        List<String> available = new ArrayList<>();
        // No object means captions off, no language and an empty list, never a null list.
        if (null == closedCaptions) {
            return new VideoTrackStatus(false, null, available);
        }
        JSONArray languages = closedCaptions.optJSONArray("available");
        // A missing available array leaves the list empty; each entry is read with optString.
        for (int i = 0; null != languages && i < languages.length(); i++) {
            available.add(languages.optString(i));
        }
        // A missing enabled reads as false, and a missing language reads as null.
        return new VideoTrackStatus(closedCaptions.optBoolean("enabled"), closedCaptions.optString("language", null), available);
    }
}
