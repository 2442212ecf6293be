/*
 * Provides the volume control of a webOS TV over its WebOsConnection. start sends a volume
 * subscription that stays pending, and each update it brings is passed to volumeChanged, which
 * stores volume and mute and tells the listeners. setVolume and setMute only send requests: the
 * stored values change when the subscription reports the TV's new state, and failures of those
 * requests are only logged.
 */
package tv.belsario.devices.controllers.base.core;

import org.json.JSONException;
import org.json.JSONObject;

import tv.belsario.device.core.transport.base.channel.WebOsConnection;
import tv.belsario.utils.BelsarioError;
import tv.belsario.utils.ICommandCallback;
import tv.belsario.utils.Logger;
import tv.belsario.webos.command.SsapCommand;

/**
 * A webOS TV's volume and mute over SSAP: it subscribes to the TV's volume, so every change, made
 * here or on the TV, reaches the listeners.
 */
public class WebOsDeviceController extends DeviceController {
    private static final String TAG = WebOsDeviceController.class.getSimpleName();
    private final WebOsConnection connection;

    /** An SSAP request; a subscription stays pending and hands each update on. */
    private class SsapRequest extends SsapCommand<Boolean> {
        SsapRequest(String type, String uri, JSONObject payload) {
            // Each request gets a callback that ignores success and logs failure with its URI, so
            // callers of setVolume and setMute get no answer.
            super(type, uri, payload, new ICommandCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                }

                @Override
                public void onFailure(BelsarioError error) {
                    Logger.w(TAG, uri + " failed: " + error.getMessage());
                }
            });
        }

        @Override
        public Status processResponse(JSONObject jsonObject) {
            Status status = super.processResponse(jsonObject);
            JSONObject update = jsonObject.optJSONObject(PAYLOAD_KEY);
            // Only subscription replies that carry a volume count as updates; answering IGNORE
            // keeps the subscription pending in WebOsConnection, while plain requests complete
            // normally.
            if (Status.SUCCESS == status && "subscribe".equals(type) && update.has("volume")) {
                // The TV's 0 to 100 scale becomes 0 to 1, so 37 gives 0.37.
                volumeChanged(update.optInt("volume") / 100f, update.optBoolean("muted"));
                return Status.IGNORE;
            }
            return status;
        }
    }

    public WebOsDeviceController(WebOsConnection connection) {
        this.connection = connection;
    }

    /** Subscribes to the TV's volume. */
    public void start() {
        connection.sendCommand(new SsapRequest("subscribe", "ssap://audio/getVolume", new JSONObject()));
    }

    @Override
    public boolean supportsVolume() {
        return true;
    }

    @Override
    public void setVolume(float volume) {
        try {
            // Rounds to the TV's whole-number scale: 0.456 becomes 45.6, which is sent as 46.
            connection.sendCommand(new SsapRequest("request", "ssap://audio/setVolume",
                new JSONObject().put("volume", Math.round(volume * 100))));
        } catch (JSONException e) {
            Logger.e(TAG, e.getLocalizedMessage());
        }
    }

    @Override
    public void setMute(boolean mute) {
        try {
            connection.sendCommand(new SsapRequest("request", "ssap://audio/setMute", new JSONObject().put("mute", mute)));
        } catch (JSONException e) {
            Logger.e(TAG, e.getLocalizedMessage());
        }
    }
}
