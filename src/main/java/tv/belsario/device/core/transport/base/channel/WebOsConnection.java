/*
 * Keeps one SSAP WebSocket to a webOS TV and matches its replies to requests. connect stores the
 * two registration callbacks and opens the socket, and onOpen then sends the register message.
 * Replies to that message go to handleRegistration, while every other message is offered to each
 * pending ResponseCommand. sendCommand adds a command to pending before writing it, handle drops
 * the command once it answers SUCCESS or FAILURE, and a close fails every command still pending.
 * The client key the TV returns is saved in shared preferences under the device id and sent on
 * later registrations.
 */
package tv.belsario.device.core.transport.base.channel;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import tv.belsario.utils.BelsarioError;
import tv.belsario.utils.ICommandCallback;
import tv.belsario.utils.Logger;

/**
 * A webOS TV's SSAP WebSocket: it registers this app (the TV prompts once; the client key that it
 * then gives is kept per device), writes each command's request and hands each message to the
 * pending commands until one answers SUCCESS or FAILURE.
 */
public class WebOsConnection {
    private static final String TAG = WebOsConnection.class.getSimpleName();
    /**
     * Fixed id of the register message; replies that carry it are routed to handleRegistration and
     * are never offered to pending commands.
     */
    private static final String REGISTER_ID = "register_0";

    private final String deviceId;
    private final SharedPreferences clientKeys;
    /**
     * Commands written and not yet answered. The list is copy-on-write, so handle can remove
     * entries while iterating (its iterator walks a snapshot) while socket callbacks add to it or
     * clear it.
     */
    private final List<ResponseCommand<?>> pending = new CopyOnWriteArrayList<>();
    private final WebSocketClient socket;
    private Runnable onPairingStarted;
    private ICommandCallback<Boolean> onRegistered;

    public WebOsConnection(Context context, String host, int port, String deviceId) {
        this.deviceId = deviceId;
        // One private preferences file holds the client keys, one entry per device id, so pairing
        // with one TV never reuses another TV's key.
        this.clientKeys = context.getSharedPreferences("belsario_webos_client_keys", Context.MODE_PRIVATE);
        this.socket = new WebSocketClient(URI.create("ws://" + host + ":" + port)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                register();
            }

            @Override
            public void onMessage(String message) {
                handle(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Logger.i(TAG, "Closed: " + reason);
                // Every command still waiting gets CONNECTION_CLOSED and the list is emptied, so
                // no command waits for a reply that can no longer come.
                for (ResponseCommand<?> command : pending) {
                    command.reportError(BelsarioError.newError("CONNECTION_CLOSED", "The TV closed the connection"));
                }
                pending.clear();
                // The field is non-null only while registration is unanswered and disconnect has
                // not cleared it, so a registration cut short by the close is reported as failed.
                if (null != onRegistered) {
                    onRegistered.onFailure(BelsarioError.newError("CONNECTION_CLOSED", "The TV closed the connection"));
                }
            }

            @Override
            public void onError(Exception e) {
                Logger.e(TAG, "Error: " + e);
            }
        };
    }

    /**
     * Opens the socket and registers; onPairingStarted runs when the TV shows its prompt, and the
     * callback is told once the TV has accepted.
     */
    public void connect(Runnable onPairingStarted, ICommandCallback<Boolean> onRegistered) {
        // Both callbacks are stored before the socket opens, because onOpen and the registration
        // replies read them from the socket's callbacks.
        this.onPairingStarted = onPairingStarted;
        this.onRegistered = onRegistered;
        socket.connect();
    }

    public void disconnect() {
        // Cleared before closing, so the onClose that follows does not report a registration
        // failure to a caller that chose to leave.
        onRegistered = null;
        socket.close();
    }

    public void sendCommand(ResponseCommand<?> command) {
        JSONObject request = command.buildRequest();
        // A command that builds no request is dropped without any answer to its callback.
        if (null == request) {
            return;
        }
        if (!socket.isOpen()) {
            command.reportError(BelsarioError.newError("NOT_CONNECTED", "The TV is not connected"));
            return;
        }
        // Added before the send, so a reply that arrives at once already finds the command
        // pending.
        pending.add(command);
        socket.send(request.toString());
    }

    private void register() {
        try {
            JSONObject payload = new JSONObject().put("pairingType", "PROMPT");
            // Null on the first pairing with this device; the payload then carries no key and asks
            // only for a prompt.
            String clientKey = clientKeys.getString(deviceId, null);
            if (null != clientKey) {
                payload.put("client-key", clientKey);
            }
            socket.send(new JSONObject().put("type", "register").put("id", REGISTER_ID).put("payload", payload).toString());
        } catch (JSONException e) {
            Logger.e(TAG, e.getLocalizedMessage());
        }
    }

    private void handle(String message) {
        JSONObject json;
        try {
            json = new JSONObject(message);
        } catch (JSONException e) {
            Logger.w(TAG, "Not JSON: " + message);
            return;
        }
        if (REGISTER_ID.equals(json.optString("id"))) {
            handleRegistration(json);
            return;
        }
        // Each pending command sees the message, and more than one may claim it. A command that
        // answers IGNORE stays pending, which is what keeps a subscription alive.
        for (ResponseCommand<?> command : pending) {
            ResponseCommand.Status status = command.processResponse(json);
            if (ResponseCommand.Status.SUCCESS == status) {
                command.complete(true);
                pending.remove(command);
            } else if (ResponseCommand.Status.FAILURE == status) {
                // The failure text is the message's error field, or Command failed when the
                // message has none.
                command.reportError(BelsarioError.newError("COMMAND_FAILED", json.optString("error", "Command failed")));
                pending.remove(command);
            }
        }
    }

    private void handleRegistration(JSONObject json) {
        // Read once here, because the branches below null the field before calling back.
        ICommandCallback<Boolean> callback = onRegistered;
        String type = json.optString("type");
        JSONObject payload = json.optJSONObject("payload");
        if ("registered".equals(type) && null != payload) {
            // optString gives an empty string when the payload has no client-key, and that value
            // is stored as is.
            clientKeys.edit().putString(deviceId, payload.optString("client-key")).apply();
            onRegistered = null;
            if (null != callback) {
                callback.onSuccess(true);
            }
        } else if ("response".equals(type) && null != payload && "PROMPT".equals(payload.optString("pairingType"))) {
            if (null != onPairingStarted) {
                onPairingStarted.run();
            }
        } else if ("error".equals(type)) {
            onRegistered = null;
            if (null != callback) {
                callback.onFailure(BelsarioError.newError("PAIRING_FAILED", json.optString("error")));
            }
        }
    }
}
