/*
 * Builds one CurrentDeviceModel when the class loads, and every getInstance call returns that same
 * object.
 */
package tv.belsario.devices.current.model;

/**
 * Gives the one current-device model.
 */
public class CurrentDeviceModelFactory {
    private static final CurrentDeviceModel MODEL = new CurrentDeviceModel();

    public static CurrentDeviceModel getInstance() {
        return MODEL;
    }
}
