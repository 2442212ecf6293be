package tv.belsario.webos.command;

import java.util.Collections;

import org.json.JSONObject;

import tv.belsario.utils.ICommandCallback;

/**
 * Launches an app on the TV; the TV answers an error when it does not have the app.
 */
public class AppLaunchCommand extends SsapCommand<Boolean> {

    public AppLaunchCommand(String appId, ICommandCallback<Boolean> callback) {
        // Sends a request to the launcher uri with the payload {"id": appId}.
        super("request", "ssap://system.launcher/launch", new JSONObject(Collections.singletonMap("id", appId)), callback);
    }

    @Override
    public Status processResponse(JSONObject jsonObject) {
        Status status = super.processResponse(jsonObject);
        if (Status.SUCCESS == status) {
            // SUCCESS here means the payload is an object carrying this command's id. returnValue
            // gives both the outcome and the value, and a missing one reads as false.
            boolean launched = jsonObject.optJSONObject(PAYLOAD_KEY).optBoolean(RETURN_VALUE_KEY);
            completeWith(launched, launched);
        }
        return status;
    }
}
