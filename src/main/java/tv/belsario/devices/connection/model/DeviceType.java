package tv.belsario.devices.connection.model;

/**
 * The kinds of TV this code controls: the SSDP search target that finds each, and the id of the
 * receiver app that it launches on it.
 */
public enum DeviceType {
    ROKU("roku", "roku:ecp", "belsario"),
    WEBOS("webos", "urn:lge-com:service:webos-second-screen:1", "tv.belsario.receiver");

    public final String mConfigName;
    public final String mSearchTarget;
    /**
     * The app that ConnectionStateManager launches, and installs when launching fails.
     */
    public final String mReceiverAppId;

    DeviceType(String configName, String searchTarget, String receiverAppId) {
        mConfigName = configName;
        mSearchTarget = searchTarget;
        mReceiverAppId = receiverAppId;
    }

    /** @return the type that an SSDP answer's search target names, or null */
    public static DeviceType ofSearchTarget(String searchTarget) {
        for (DeviceType type : values()) {
            // Case-insensitive. A null target matches nothing, so the result is null.
            if (type.mSearchTarget.equalsIgnoreCase(searchTarget)) {
                return type;
            }
        }
        return null;
    }
}
