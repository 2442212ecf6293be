/*
 * Builds the key code sender for a device connection: a plain sender bound to the session, wrapped
 * in a Roku sender when the device type is ROKU.
 */
package tv.belsario.ui.presentations.views.digitalRemotes;

import tv.belsario.devices.connection.model.DeviceConnection;
import tv.belsario.devices.connection.model.DeviceType;

public class KeycodeSenderFactory {
    public static KeycodeSender create(DeviceConnection session) {
        // A null session yields null, so callers must check the result before use.
        if (null == session) {
            return null;
        }

        KeycodeSender sender = new KeycodeSender();
        sender.session = session;

        DeviceType type = session.getDeviceType();
        switch (type) {
            case ROKU:
                // Roku devices always use the Roku-specific sender
                boolean includeKeyboard = true;
                if (includeKeyboard) {
                    RokuKeycodeSender rokuSender = new RokuKeycodeSender();
                    // The wrapper sends every key press through this inner sender.
                    rokuSender.sender = sender;
                    return rokuSender;
                } else {
                    return sender;
                }

            default:
                return sender;
        }
    }
}
