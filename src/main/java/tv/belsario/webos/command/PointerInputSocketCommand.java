/*
 * Asks the TV, over the webOS websocket, for the socket path used for pointer input, and delivers
 * that path as a String. buildRequest adds the request type and service URI to the base request,
 * which already carries the message id. processResponse first lets the base class filter out
 * errors and replies with another id. It then reads socketPath from the payload of a successful
 * response.
 */
package tv.belsario.webos.command;

import org.json.JSONException;
import org.json.JSONObject;

import tv.belsario.utils.ICommandCallback;
import tv.belsario.utils.BelsarioError;

public class PointerInputSocketCommand extends WebSocketCommand<String> {

    public static final String TAG = PointerInputSocketCommand.class.getSimpleName();

    public PointerInputSocketCommand(ICommandCallback<String> callback) {
        super(callback);
    }

    @Override
    public JSONObject buildRequest() {
        JSONObject obj = super.buildRequest();
        try {

            obj.put(TYPE_KEY, "request");
            obj.put("uri", "ssap://com.webos.service.networkinput/getPointerInputSocket");

        } catch (JSONException e) {
            // If building the JSON fails, the error goes to the callback and null is returned
            // instead of a request.
            reportError(BelsarioError.newError("COMMAND_FAILED", e.getLocalizedMessage()));
            return null;
        }

        return obj;
    }

    @Override
    public Status processResponse(JSONObject jsonObject) {
        // Only a SUCCESS from the base check is inspected further, meaning a reply with a payload
        // and this command's id. IGNORE and FAILURE pass through unchanged.
        Status status = super.processResponse(jsonObject);
        if (Status.SUCCESS == status) {
            try {
                JSONObject payload = jsonObject.getJSONObject(PAYLOAD_KEY);
                boolean response = jsonObject.getString(TYPE_KEY).equalsIgnoreCase(RESPONSE_TYPE);
                // A response whose returnValue is not "true" is a FAILURE; a message of another
                // type is returned as IGNORE, so the command keeps waiting.
                if (response && payload.getString(RETURN_VALUE_KEY).equalsIgnoreCase("true")) {
                    String socketPath = payload.getString(SOCKET_PATH_KEY);
                    if (null != socketPath) {
                        // completeWith passes the socket path to the callback as the String
                        // result.
                        completeWith(true, socketPath);
                        return Status.SUCCESS;
                    } else {
                        complete(false);
                        return Status.FAILURE;
                    }
                } else {
                    return response ? Status.FAILURE : Status.IGNORE;
                }
            } catch (JSONException e) {
                // If the payload, type, returnValue or socketPath field is missing, getJSONObject
                // or getString throws, and the reply ends as FAILURE.
                return Status.FAILURE;
            }
        } else {
            return status;
        }
    }

}
