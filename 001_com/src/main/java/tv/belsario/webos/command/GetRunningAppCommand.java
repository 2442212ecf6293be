package tv.belsario.webos.command;

import org.json.JSONException;
import org.json.JSONObject;

import tv.belsario.utils.BelsarioError;
import tv.belsario.utils.ICommandCallback;

/**
 * Asks the TV for the app in front and completes with its id, or "NONE" when there is none.
 */
public class GetRunningAppCommand extends WebSocketCommand<String> {

    public GetRunningAppCommand(ICommandCallback<String> callback) {
        super(callback);
    }

    @Override
    public JSONObject buildRequest() {
        JSONObject obj = super.buildRequest();
        try {
            obj.put(TYPE_KEY, "request");
            obj.put("uri", "ssap://com.webos.applicationManager/getForegroundAppInfo");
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
            completeWith(true, jsonObject.optJSONObject(PAYLOAD_KEY).optString(APP_ID_KEY, "NONE"));
        }
        return status;
    }
}
