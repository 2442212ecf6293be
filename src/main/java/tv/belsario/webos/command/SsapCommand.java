/*
 * A WebSocketCommand whose request adds a message type, an SSAP uri and a payload to the object
 * the superclass builds. Subclasses fix these three values in their constructors and read the
 * answer in processResponse.
 */
package tv.belsario.webos.command;

import org.json.JSONException;
import org.json.JSONObject;

import tv.belsario.utils.BelsarioError;
import tv.belsario.utils.ICommandCallback;

/**
 * A message of the given type to an SSAP uri, with its payload, if any.
 */
public class SsapCommand<T> extends WebSocketCommand<T> {
    protected final String type;
    private final String uri;
    private final JSONObject payload;

    public SsapCommand(String type, String uri, JSONObject payload, ICommandCallback<T> callback) {
        super(callback);
        this.type = type;
        this.uri = uri;
        this.payload = payload;
    }

    @Override
    public JSONObject buildRequest() {
        JSONObject obj = super.buildRequest();
        try {
            // The running-app command passes a null payload. JSONObject.put with a null value
            // removes the key, so such a request carries no payload key.
            obj.put(TYPE_KEY, type).put("uri", uri).put(PAYLOAD_KEY, payload);
        } catch (JSONException e) {
            // The failure goes out through the command's error path, and null is returned in place
            // of a request.
            reportError(BelsarioError.newError("COMMAND_FAILED", e.getLocalizedMessage()));
            return null;
        }
        return obj;
    }
}
