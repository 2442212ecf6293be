/*
 * Maps a connection screen state to the integer session state kept by the session manager. Every
 * in-progress step gives 3, which isConnecting() reports. SCREEN_CONNECTED gives 4, which
 * isConnected() reports. Everything else gives 2.
 */
package tv.belsario.api.session;

import tv.belsario.devices.connection.state.ConnectionState;

class SessionStateMapper {

    static int toSessionState(ConnectionState.ScreenState screenState) {
        int sessionState;

        switch (screenState) {
            case SCREEN_SELECTED:
            case SCREEN_PAIRING_STARTED:
            case SCREEN_CONNECTION_STARTED:
            case SCREEN_POWER_ON_STARTED:
            case SCREEN_INSTALL_STARTED:
            case SCREEN_APP_LAUNCH_STARTED:
                sessionState = 3;
                break;
            case SCREEN_CONNECTED:
                sessionState = 4;
                break;
            case PHONE_CONNECTED:
            case DISCONNECTED:
            // The default also catches any constant not listed above, so such a state reads as 2
            // and never as connecting.
            default:
                sessionState = 2;
                break;
        }

        return sessionState;
    }
}
