package tv.belsario.api;

import java.util.HashMap;
import java.util.Locale;

public class ScreenType {

    /**
     * Supported DRM providers
     */
    public enum DRM {
        ANY("ANY"),
        NONE("NONE"),
        PLAYREADY("PLAYREADY"),
        ADOBE_ACCESS("ADOBE_ACCESS"),
        AES_128("AES128"),
        WIDEVINE_MODULAR("WIDEVINE_MODULAR"),
        WIDEVINE_CLASSIC("WINEVINE_CLASSIC"),
        VERIMATRIX("VERIMATRIX"),
        OTHER("OTHER");
        private String value;

        DRM(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Supported streaming protocols on TV
     */
    public enum Protocol {
        ANY("ANY"),
        HTTP("HTTP"),
        HLS("HLS"),
        /**
         * SMOOTH_STREAMING uses the short value "SS".
         */
        SMOOTH_STREAMING("SS"),
        DASH("DASH"),
        OTHER("OTHER");
        private String value;

        Protocol(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Member variables holding everything together
     */
    private String typeName;
    private Protocol suggestedProtocol;
    private DRM suggestedDRM;
    private HashMap<String, Object> streamInfo;

    /**
     * Constructor
     */
    public ScreenType() {
        typeName = "UNKNOWN";
        suggestedProtocol = Protocol.ANY;
        suggestedDRM = DRM.ANY;
        streamInfo = new HashMap<>();
    }

    /**
     * @return - the type name of this screen
     */
    public String getTypeName() {
        return typeName;
    }

    /**
     * Sets the type name
     *
     * @param typeName a String representing the type name for this screen
     */
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * @return - the protocol suggested for Belsario support
     */
    public Protocol getSuggestedProtocol() {
        return suggestedProtocol;
    }

    /**
     * Sets the protocol suggested for Belsario support
     *
     * @param suggestedProtocol the protocol that Belsario can suggest to the auto-discovered screens
     */
    public void setSuggestedProtocol(Protocol suggestedProtocol) {
        this.suggestedProtocol = suggestedProtocol;
    }

    /**
     * @return - the DRM suggested for Belsario support
     */
    public DRM getSuggestedDRM() {
        return suggestedDRM;
    }

    /**
     * Sets the DRM suggested for Belsario support
     *
     * @param suggestedDRM the DRM that Belsario can suggest to the auto-discovered screens
     */
    public void setSuggestedDRM(DRM suggestedDRM) {
        this.suggestedDRM = suggestedDRM;
    }

    /**
     * @return - a HashMap with any key-value pairs for the discovered screen type
     */
    public HashMap<String, Object> getStreamInfo() {
        // Returns the live map, not a copy, so changes to it change this object.
        return streamInfo;
    }

    /**
     * Sets the stream info that Belsario can suggest to the auto-discovered screens
     *
     * @param streamInfo a HashMap representing the stream info to suggest to the auto-discovered screens
     */
    public void setStreamInfo(HashMap<String, Object> streamInfo) {
        this.streamInfo = streamInfo;
    }

    @Override
    public String toString() {
        // The label is left-aligned and padded to 20 characters so that several lines of output
        // line up.
        return String.format(Locale.US, "%-20s: %s", "Type name", typeName);
    }

}
