package tv.belsario.webos.command;

import org.json.JSONObject;

import tv.belsario.utils.ICommandCallback;

/**
 * Asks the TV for the app in front and completes with its id, or "NONE" when there is none.
 */
public class GetRunningAppCommand extends SsapCommand<String> {

    public GetRunningAppCommand(ICommandCallback<String> callback) {
        // No payload is sent with this request.
        super("request", "ssap://com.webos.applicationManager/getForegroundAppInfo", null, callback);
    }

    @Override
    public Status processResponse(JSONObject jsonObject) {
        Status status = super.processResponse(jsonObject);
        if (Status.SUCCESS == status) {
            // SUCCESS guarantees a payload object. An absent appId still completes successfully,
            // with "NONE".
            completeWith(true, jsonObject.optJSONObject(PAYLOAD_KEY).optString(APP_ID_KEY, "NONE"));
        }
        return status;
    }
}
