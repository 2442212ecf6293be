/*
 * Forwards a key code to the current session's remote control. If the session or its remote
 * control is null, the key is dropped and the callback never runs.
 */
package tv.belsario.ui.presentations.views.digitalRemotes;

import androidx.annotation.Nullable;

import tv.belsario.devices.remote.KeyCode;
import tv.belsario.devices.connection.model.DeviceConnection;
import tv.belsario.utils.ICommandCallback;

public class KeycodeSender {
    public DeviceConnection session;

    public void sendKeycode(KeyCode keycode, @Nullable ICommandCallback<Boolean> callback) {
        if (null != session && null != session.remoteControl) {
            session.remoteControl.sendKeycode(keycode, callback);
        }
    }
}
