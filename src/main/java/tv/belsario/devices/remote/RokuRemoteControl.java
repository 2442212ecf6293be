package tv.belsario.devices.remote;

import java.net.HttpURLConnection;
import java.net.URL;

import tv.belsario.utils.Async.AsyncManager;
import tv.belsario.utils.BelsarioError;
import tv.belsario.utils.ICommandCallback;

/**
 * Sends a Roku's keys as keypress calls on its HTTP control port.
 */
public class RokuRemoteControl implements RemoteControl {
    private final String baseUrl;

    /** @param baseUrl the Roku's control address, such as http://host:8060/ */
    public RokuRemoteControl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public void sendKeycode(final KeyCode keycode, final ICommandCallback<Boolean> callback) {
        // The callback is called on this background thread, not on the UI thread.
        AsyncManager.runInBackground(() -> {
            int code = post(baseUrl + "keypress/" + keycode.mRokuKey);
            // Only 200 counts as success. An unreachable Roku shows up here as -1.
            if (HttpURLConnection.HTTP_OK == code) {
                callback.onSuccess(true);
            } else {
                callback.onFailure(BelsarioError.newError("COMMAND_FAILED", "The Roku answered " + code));
            }
        });
    }

    /** @return the HTTP status of an empty POST, or -1 when the Roku cannot be reached */
    public static int post(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            int code = connection.getResponseCode();
            connection.disconnect();
            return code;
        } catch (Exception e) {
            return -1;
        }
    }
}
