/*
 * Looks up an app video object by GUID through the app adapter, on a background thread, and
 * forwards the adapter's result or error unchanged. VideoItem.fetchAppVideo stores the result, and
 * the metadata and stream-info commands later take it as their input.
 */
package tv.belsario.video;

import tv.belsario.api.BelsarioContext;
import tv.belsario.utils.Async.AsyncManager;
import tv.belsario.utils.Command;
import tv.belsario.utils.ICommandCallback;
import tv.belsario.utils.BelsarioError;

public class GetVideoInfoCommand extends Command<Object> {

    private String guid;

    public GetVideoInfoCommand(String guid) {
        this.guid = guid;
    }

    /**
     * This override only delegates to Command.execute, so execution follows the base class
     * exactly.
     */
    @Override
    public void execute(ICommandCallback<Object> callback) {
        super.execute(callback);
    }

    protected void action(final ICommandCallback<Object> callback) {
        AsyncManager.runInBackground(new Runnable() {
            @Override
            public void run() {
                BelsarioContext.getInstance().getAppAdapter().getVideoInfoByGUID(guid,
                        new ICommandCallback<Object>() {
                            @Override
                            public void onSuccess(Object appVideoObject) {
                             callback.onSuccess(appVideoObject);
                            }

                            @Override
                            public void onFailure(BelsarioError error) {
                             callback.onFailure(error);
                            }
                        });
            }
        });
    }
}
