/*
 * Holds what discovery learned about one TV and, while it is connected, the objects
 * ConnectionStateManager attaches to it: the remote control, the controller and the webOS socket.
 * The description address supplies both the host and the Roku base address.
 */
package tv.belsario.devices.connection.model;

import java.net.URL;

import tv.belsario.device.core.transport.base.channel.WebOsConnection;
import tv.belsario.devices.controllers.base.core.DeviceController;
import tv.belsario.devices.remote.RemoteControl;

/**
 * A TV that discovery found, from its description; once connected, its remote control and its
 * controller.
 */
public class DeviceConnection {
    public String mBelsarioUniqueDeviceID;
    public String mFriendlyName;
    public String mModelName;
    public String mModelNumber;
    public String mManufacturer;
    public RemoteControl remoteControl;

    private final DeviceType deviceType;
    private final URL location;
    /**
     * Starts as the base controller, which reports no volume support; a webOS connection swaps in
     * a WebOsDeviceController, and a disconnect swaps a base controller back in.
     */
    private DeviceController deviceController = new DeviceController();
    private WebOsConnection webOsConnection;

    /** @param location the address of the TV's description */
    public DeviceConnection(DeviceType deviceType, URL location) {
        this.deviceType = deviceType;
        this.location = location;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public String getHost() {
        return location.getHost();
    }

    /** @return the address that a Roku's control calls go to */
    public String getRokuBaseUrl() {
        // Joins protocol, host and port with a trailing slash. URL.getPort gives -1 when the
        // description address names no port, and that -1 is used as is.
        return location.getProtocol() + "://" + location.getHost() + ":" + location.getPort() + "/";
    }

    public DeviceController getDeviceController() {
        return deviceController;
    }

    public void setDeviceController(DeviceController deviceController) {
        this.deviceController = deviceController;
    }

    public WebOsConnection getWebOsConnection() {
        return webOsConnection;
    }

    public void setWebOsConnection(WebOsConnection webOsConnection) {
        this.webOsConnection = webOsConnection;
    }

    @Override
    public String toString() {
        // Gives the friendly name, type and unique id, as used in log lines such as the screen
        // state messages.
        return mFriendlyName + " (" + deviceType + ", " + mBelsarioUniqueDeviceID + ")";
    }
}
