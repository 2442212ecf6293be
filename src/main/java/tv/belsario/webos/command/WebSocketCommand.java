/*
 * Base for commands exchanged as JSON over the webOS websocket. Each instance takes a numeric id
 * from a class-wide counter, writes it into its request and matches replies against it.
 * checkResponse runs the parent's check first, then sorts the reply into IGNORE, FAILURE or
 * SUCCESS by its type, id and payload. processResponse calls it with id matching and error
 * reporting on; subclasses may call it with other flags.
 */
package tv.belsario.webos.command;

import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import tv.belsario.device.core.transport.base.channel.ResponseCommand;
import tv.belsario.utils.ICommandCallback;
import tv.belsario.utils.Logger;
import tv.belsario.utils.BelsarioError;

public class WebSocketCommand<T> extends ResponseCommand<T> {

    public static final String BASE_TAG = WebSocketCommand.class.getSimpleName();

    public static final String TYPE_KEY = "type";
    public static final String ERROR_TYPE = "error";
    public static final String RESPONSE_TYPE = "response";
    public static final String REGISTERED_TYPE = "registered";
    public static final String HELLO_TYPE = "hello";
    public static final String ID_KEY = "id";
    public static final String PAYLOAD_KEY = "payload";
    public static final String PAIRING_TYPE_KEY = "pairingType";
    public static final String APP_ID_KEY = "appId";
    public static final String APPS_KEY = "apps";
    public static final String SOCKET_PATH_KEY = "socketPath";
    public static final String PIN_KEY = "PIN";
    public static final String DEVICE_OS_VERSION_KEY = "deviceOSVersion";
    public static final String RETURN_VALUE_KEY = "returnValue";
    public static final String CLIENT_KEY_KEY = "client-key";

    /**
     * Shared by all instances. Each constructor takes the current value and then increments it, so
     * the first command gets id 1 and the second gets 2.
     */
    private static long nextId = 1;

    private long messageId;

    public WebSocketCommand(ICommandCallback<T> callback) {
        super(callback);
        this.messageId = nextId++;
    }

    @Override
    public JSONObject buildRequest() {
        JSONObject obj = super.buildRequest();
        try {
            // The id is sent as a string, for example "7", and replies are compared with it as
            // text, ignoring case.
            obj.put(ID_KEY, String.valueOf(messageId));
        } catch (JSONException e) {
            Logger.e(BASE_TAG, e.getLocalizedMessage());
        }
        return obj;
    }

    @Override
    public Status processResponse(JSONObject jsonObject) {

        return checkResponse(false, true, jsonObject);
    }

    /**
     * With ignoreId set, any reply with a payload succeeds whatever its id, and an error reply
     * with another id also fails this command. isError decides whether an error reply is also
     * passed to reportError or only returned as FAILURE.
     */
    public Status checkResponse(boolean ignoreId, boolean isError, JSONObject response) {

        Status status = super.processResponse(response);

        Logger.v(BASE_TAG, "Received response " + response);

        if(Status.SUCCESS == status) {

            // Check for error
            String errorType = response.optString(TYPE_KEY);
            String errorId = response.optString(ID_KEY);
            // A reply of type "error" fails the command only when it carries this command's id,
            // or no id; an error meant for another command is ignored here.
            if (!TextUtils.isEmpty(errorType) && errorType.equalsIgnoreCase(ERROR_TYPE)
                    && !ignoreId && !TextUtils.isEmpty(errorId) && !errorId.equalsIgnoreCase(String.valueOf(messageId))) {
                status = Status.IGNORE;
            }
            else if (!TextUtils.isEmpty(errorType) && errorType.equalsIgnoreCase(ERROR_TYPE)) {

                // The error text comes from the reply's "error" field, or is empty if that field
                // is absent.
                BelsarioError error = BelsarioError.newError("WEB_SOCKET_ERROR", response.optString("error"));
                if(isError) {
                    reportError(error);
                }
                status = Status.FAILURE;
            }
            else if (null != response.optJSONObject(PAYLOAD_KEY)) {

                String msgId = response.optString(ID_KEY);

                if (ignoreId) {
                    return Status.SUCCESS;
                } else if (!TextUtils.isEmpty(msgId) && msgId.equalsIgnoreCase(String.valueOf(messageId))) {
                    Logger.v(BASE_TAG, String.format(Locale.US, "Msg ID = %s myID = %s", msgId, String.valueOf(messageId)));
                    return Status.SUCCESS;
                } else {
                    status = Status.IGNORE;
                }
            }
            else {
                // A reply that is not an error and has no payload object, for example a bare
                // {"type":"response"}, fails the command.
                BelsarioError error = BelsarioError.newError("WEB_SOCKET_ERROR", "Payload not found");
                if(isError) {
                    reportError(error);
                }
                status = Status.FAILURE;
            }
        }

        // Any status other than SUCCESS from the parent check is returned unchanged.
        return status;
    }

}
