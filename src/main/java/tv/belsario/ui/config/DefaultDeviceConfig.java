package tv.belsario.ui.config;

/**
 * The SDK's default for the cast button while no TV is found: shown, so the user can open the
 * picker and see that none is there.
 */
public class DefaultDeviceConfig {
    private static final DefaultDeviceConfig INSTANCE = new DefaultDeviceConfig();

    public static DefaultDeviceConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Always true; nothing here changes it, so the button stays shown with no TV found.
     */
    public boolean isEnabled() {
        return true;
    }
}
