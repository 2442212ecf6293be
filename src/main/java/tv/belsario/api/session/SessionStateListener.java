package tv.belsario.api.session;

/**
 * Told when the session state changes: 1 no TV found, 2 not connected, 3 connecting, 4 connected.
 */
public interface SessionStateListener {
    /**
     * Called with the new state code, one of the four listed above.
     */
    void onSessionStateChanged(int sessionState);
}
