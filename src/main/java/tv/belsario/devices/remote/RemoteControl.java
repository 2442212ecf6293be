package tv.belsario.devices.remote;

import tv.belsario.utils.ICommandCallback;

/**
 * Sends remote-control keys to a connected TV.
 */
public interface RemoteControl {
    /**
     * The callback may run on a thread other than the caller's.
     */
    void sendKeycode(KeyCode keycode, ICommandCallback<Boolean> callback);
}
