package tv.belsario.api;

/**
 * What the cast button shows: casting off, no TV found, a TV found but not connected, connecting,
 * connected.
 */
public enum CastingState {
    /**
     * RemoteButton always hides in DEACTIVATED, and in UNAVAILABLE depending on its settings.
     */
    DEACTIVATED, UNAVAILABLE, DISCONNECTED, CONNECTING, CONNECTED
}
