/*
 * Launches an app on the TV by its id, by sending an AppLaunchCommand over the given
 * WebOsConnection.
 */
package tv.belsario.webos.appstore;

import tv.belsario.device.core.transport.base.channel.WebOsConnection;
import tv.belsario.webos.command.AppLaunchCommand;
import tv.belsario.utils.Command;
import tv.belsario.utils.ICommandCallback;

public class LaunchAppCommand extends Command {

    private WebOsConnection connection;
    private String appId;

    public LaunchAppCommand(WebOsConnection connection, String appId) {
        this.connection = connection;
        this.appId = appId;
    }

    @Override
    protected void action(ICommandCallback commandCallback) {
        // The caller's callback goes straight to AppLaunchCommand, so its result and errors reach
        // the caller unchanged.
        AppLaunchCommand cmd = new AppLaunchCommand(appId, commandCallback);
        connection.sendCommand(cmd);
    }
}
