package tv.belsario.sync.message;

import org.json.JSONObject;

/**
 * A message from the receiver app on the TV; its "type" tells its kind.
 */
public class SyncMessage {
    protected final JSONObject json;

    public SyncMessage(JSONObject json) {
        this.json = json;
    }

    public String getType() {
        return json.optString("type");
    }

    /**
     * Only videoStatus gets a typed subclass; every other type, and a missing one (read as an
     * empty string), stays a plain SyncMessage.
     */
    public static SyncMessage fromJson(JSONObject json) {
        return VideoStatusMessage.TYPE.equals(json.optString("type")) ? new VideoStatusMessage(json) : new SyncMessage(json);
    }
}
