package tv.belsario.webos.command;

import org.json.JSONException;
import org.json.JSONObject;

import tv.belsario.utils.BelsarioError;
import tv.belsario.utils.ICommandCallback;

/**
 * Launches an app on the TV; the TV answers an error when it does not have the app.
 */
public class AppLaunchCommand extends WebSocketCommand<Boolean> {
    private final String appId;

    public AppLaunchCommand(String appId, ICommandCallback<Boolean> callback) {
        super(callback);
        this.appId = appId;
    }

    @Override
    public JSONObject buildRequest() {
        JSONObject obj = super.buildRequest();
        try {
            obj.put(TYPE_KEY, "request");
            obj.put("uri", "ssap://system.launcher/launch");
            obj.put(PAYLOAD_KEY, new JSONObject().put("id", appId));
        } catch (JSONException e) {
            reportError(BelsarioError.newError("COMMAND_FAILED", e.getLocalizedMessage()));
            return null;
        }
        return obj;
    }

    @Override
    public Status processResponse(JSONObject jsonObject) {
        Status status = super.processResponse(jsonObject);
        if (Status.SUCCESS == status) {
            boolean launched = jsonObject.optJSONObject(PAYLOAD_KEY).optBoolean(RETURN_VALUE_KEY);
            completeWith(launched, launched);
        }
        return status;
    }
}
