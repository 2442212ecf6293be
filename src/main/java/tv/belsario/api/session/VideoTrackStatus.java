package tv.belsario.api.session;

import java.util.List;

/**
 * The closed captions of the video playing on the TV: whether they are on, in which language,
 * and which languages there are.
 */
public class VideoTrackStatus {
    private final boolean closedCaptionsEnabled;
    private final String closedCaptionsLanguage;
    private final List<String> availableLanguages;

    /**
     * Takes the language list as passed, without copying it.
     */
    public VideoTrackStatus(boolean closedCaptionsEnabled, String closedCaptionsLanguage, List<String> availableLanguages) {
        this.closedCaptionsEnabled = closedCaptionsEnabled;
        this.closedCaptionsLanguage = closedCaptionsLanguage;
        // The caller's list is kept, not copied, so any later change the caller makes to it shows
        // through getAvailableLanguages.
        this.availableLanguages = availableLanguages;
    }

    public boolean isClosedCaptionsEnabled() {
        return closedCaptionsEnabled;
    }

    public String getClosedCaptionsLanguage() {
        return closedCaptionsLanguage;
    }

    /**
     * Returns the stored list itself.
     */
    public List<String> getAvailableLanguages() {
        return availableLanguages;
    }
}
