/*
 * Sends remote keys as button frames on a webOS pointer-input websocket. With no open socket, it
 * asks the TV for the socket path through the connection. A background task then opens that
 * socket, waiting for the handshake, and calls sendKeycode again, which now sends. The methods
 * lock this instance around the pointer field. Success is reported once the frame is handed to the
 * socket, not when the TV acts on it.
 */
package tv.belsario.devices.remote;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import tv.belsario.device.core.transport.base.channel.WebOsConnection;
import tv.belsario.utils.Async.AsyncManager;
import tv.belsario.utils.BelsarioError;
import tv.belsario.utils.ICommandCallback;
import tv.belsario.webos.command.PointerInputSocketCommand;

/**
 * Sends a webOS TV's buttons on its pointer input socket, which it asks the TV for once.
 */
public class WebOsRemoteControl implements RemoteControl {
    private final WebOsConnection connection;
    private WebSocketClient pointer;

    public WebOsRemoteControl(WebOsConnection connection) {
        this.connection = connection;
    }

    @Override
    public synchronized void sendKeycode(final KeyCode keycode, final ICommandCallback<Boolean> callback) {
        if (null != pointer && pointer.isOpen()) {
            // For KEY_CODE_SELECT the frame is "type:button\nname:ENTER\n\n".
            pointer.send("type:button\nname:" + keycode.mWebOsButton + "\n\n");
            callback.onSuccess(true);
            return;
        }
        // The lock is released when sendCommand returns, before the path arrives.
        connection.sendCommand(new PointerInputSocketCommand(new ICommandCallback<String>() {
            @Override
            public void onSuccess(final String socketPath) {
                AsyncManager.runInBackground(() -> {
                    try {
                        openPointer(socketPath);
                        // Calls again through the open-socket branch above.
                        sendKeycode(keycode, callback);
                    } catch (InterruptedException e) {
                        // The wait for the handshake was interrupted, so the key is reported as
                        // not sent.
                        callback.onFailure(BelsarioError.newError("NOT_CONNECTED", "No pointer input socket"));
                    }
                });
            }

            @Override
            public void onFailure(BelsarioError error) {
                callback.onFailure(error);
            }
        }));
    }

    private synchronized void openPointer(String socketPath) throws InterruptedException {
        // The handlers are empty: nothing the TV sends back on this socket is used.
        pointer = new WebSocketClient(URI.create(socketPath)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        // Blocks until the handshake succeeds or fails.
        pointer.connectBlocking();
    }

    public synchronized void close() {
        if (null != pointer) {
            // The field stays set. Once closed, isOpen is false, so the next key asks for a new
            // socket.
            pointer.close();
        }
    }
}
