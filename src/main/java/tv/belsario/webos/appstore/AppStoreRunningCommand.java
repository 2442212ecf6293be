/*
 * Asks the TV which app is running, using a running-app query sent over the shared
 * WebOsConnection, and turns the answer into a yes-or-no result. action wraps the caller's
 * callback inside the GetRunningAppCommand callback, so the outcome reaches the caller only
 * through that inner callback once the reply is processed. A match is reported as onSuccess(true),
 * and a mismatch is reported as a failure rather than as false.
 */
package tv.belsario.webos.appstore;

import tv.belsario.device.core.transport.base.channel.WebOsConnection;
import tv.belsario.webos.command.GetRunningAppCommand;
import tv.belsario.utils.Command;
import tv.belsario.utils.ICommandCallback;
import tv.belsario.utils.Logger;
import tv.belsario.utils.BelsarioError;

/**
 * Checks whether the app store is currently running
 */
public class AppStoreRunningCommand extends Command {

    /**
     * The id returned by the running-app query is compared with this value, ignoring case.
     */
    private static String APP_STORE_ID = "com.webos.app.discovery";

    private WebOsConnection connection;

    public AppStoreRunningCommand(WebOsConnection connection) {
        this.connection = connection;
    }

    @Override
    protected void action(final ICommandCallback commandCallback) {

        GetRunningAppCommand command = new GetRunningAppCommand(new ICommandCallback<String>() {

            @Override
            public void onSuccess(String s) {

                // Success needs the returned id to equal the app store id, ignoring case. A null
                // id, "NONE" or any other app's id takes the else branch.
                if(null != s && !s.equalsIgnoreCase("NONE") && s.equalsIgnoreCase(APP_STORE_ID)) {
                    Logger.d(LOG_TAG, "App store is running");
                    commandCallback.onSuccess(true);
                } else {
                    Logger.d(LOG_TAG, "App store is not running");
                    // When the store is not running, the result is a failure and never
                    // onSuccess(false), so callers must read this error as the negative answer.
                    commandCallback.onFailure(BelsarioError.newError("GENERIC_ERROR", "App store is not running"));
                }

            }

            @Override
            public void onFailure(BelsarioError error) {

                // The error may be null. It is then logged as "Unknown error" but still passed on
                // unchanged.
                String err = null != error ? error.getLocalizedMessage() : "Unknown error";
                Logger.e(LOG_TAG, "Failed to verify running state of the app store. Error = " + err);
                commandCallback.onFailure(error);
            }

        });

        connection.sendCommand(command);
    }

}
