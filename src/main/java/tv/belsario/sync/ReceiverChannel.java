package tv.belsario.sync;

import org.json.JSONException;
import org.json.JSONObject;

import tv.belsario.device.core.transport.base.channel.WebOsConnection;
import tv.belsario.devices.connection.model.DeviceConnection;
import tv.belsario.devices.connection.model.DeviceType;
import tv.belsario.devices.remote.RokuRemoteControl;
import tv.belsario.sync.message.SyncMessage;
import tv.belsario.utils.Async.AsyncManager;
import tv.belsario.utils.BelsarioError;
import tv.belsario.utils.ICommandCallback;
import tv.belsario.utils.Logger;
import tv.belsario.video.VideoItem;
import tv.belsario.webos.command.WebSocketCommand;

/**
 * The sync channel with the receiver app, over the TV connection. On webOS it is the app channel
 * of the SSAP socket: messages to the app, and the app's messages to the listener. A Roku takes
 * the video to play as input to the running app and sends nothing back.
 */
public class ReceiverChannel {
    private static final String TAG = ReceiverChannel.class.getSimpleName();

    public interface Listener {
        void onMessage(SyncMessage message);
    }

    /**
     * Shared by every app command: success is ignored and failures are only logged, so no caller
     * hears of a failed send.
     */
    private static final ICommandCallback<Boolean> LOGGED = new ICommandCallback<Boolean>() {
        @Override
        public void onSuccess(Boolean result) {
        }

        @Override
        public void onFailure(BelsarioError error) {
            Logger.w(TAG, "Receiver app channel: " + error.getMessage());
        }
    };

    /** A message on the app channel: connecting to the app, or a message to it. */
    private static class AppCommand extends WebSocketCommand<Boolean> {
        private final String type;
        private final String appId;
        private final JSONObject payload;
        private final Listener listener;

        AppCommand(String type, String appId, JSONObject payload, Listener listener) {
            super(LOGGED);
            this.type = type;
            this.appId = appId;
            this.payload = payload;
            this.listener = listener;
        }

        @Override
        public JSONObject buildRequest() {
            JSONObject obj = super.buildRequest();
            try {
                obj.put(TYPE_KEY, type).put(PAYLOAD_KEY, payload);
                // A p2p message is addressed to the app by id; any other type becomes the request
                // to connect to the app.
                if ("p2p".equals(type)) {
                    obj.put("to", appId);
                } else {
                    obj.put("uri", "ssap://webapp/connectToApp");
                }
            } catch (JSONException e) {
                // A JSONException yields no request rather than a partly built one.
                return null;
            }
            return obj;
        }

        @Override
        public Status processResponse(JSONObject jsonObject) {
            // Only p2p messages from this command's app reach the listener, and they are answered
            // with IGNORE instead of being handled as this command's response.
            if (null != listener && "p2p".equals(jsonObject.optString(TYPE_KEY)) && appId.equals(jsonObject.optString("from"))) {
                listener.onMessage(SyncMessage.fromJson(jsonObject.optJSONObject(PAYLOAD_KEY)));
                return Status.IGNORE;
            }
            Status status = super.processResponse(jsonObject);
            // The connection to the app stays open for its messages.
            return null != listener && Status.SUCCESS == status ? Status.IGNORE : status;
        }
    }

    private final DeviceConnection device;

    public ReceiverChannel(DeviceConnection device, Listener listener) {
        this.device = device;
        WebOsConnection connection = device.getWebOsConnection();
        // The subscription is only sent when a webOS connection exists, so on a Roku the listener
        // never hears anything.
        if (null != connection) {
            try {
                // The receiver app id is both the connection's target and the webAppId in its
                // payload.
                connection.sendCommand(new AppCommand("subscribe", device.getDeviceType().mReceiverAppId,
                    new JSONObject().put("webAppId", device.getDeviceType().mReceiverAppId), listener));
            } catch (JSONException e) {
                Logger.e(TAG, e.getLocalizedMessage());
            }
        }
    }

    /** Asks the receiver app to play the video from startSecs. */
    public void play(VideoItem video, long startSecs) {
        if (DeviceType.ROKU == device.getDeviceType()) {
            // The position is whole seconds appended to the Roku base URL, e.g. guid abc at 1:30
            // gives input?contentId=abc&position=90; the POST runs in the background.
            final String url = device.getRokuBaseUrl() + "input?contentId=" + video.getGUID() + "&position=" + startSecs;
            AsyncManager.runInBackground(() -> RokuRemoteControl.post(url));
            return;
        }
        try {
            JSONObject play = new JSONObject().put("type", "play").put("guid", video.getGUID())
                .put("title", video.getTitle()).put("position", startSecs);
            // No listener here, so this command's connection is not kept open; the app's messages
            // reach only the subscription from the constructor.
            device.getWebOsConnection().sendCommand(new AppCommand("p2p", device.getDeviceType().mReceiverAppId, play, null));
        } catch (JSONException e) {
            Logger.e(TAG, e.getLocalizedMessage());
        }
    }
}
