/*
 * Resolves stream info for an app video object and a target screen type. It asks the app adapter
 * held by BelsarioContext, on a background thread, and passes the adapter's success or failure
 * straight to this command's callback. VideoItem.fetchStreamInfo runs it with retries and a
 * timeout.
 */
package tv.belsario.video;

import tv.belsario.api.ScreenType;
import tv.belsario.api.VideoStreamInfo;
import tv.belsario.api.BelsarioContext;
import tv.belsario.utils.Async.AsyncManager;
import tv.belsario.utils.Command;
import tv.belsario.utils.ICommandCallback;
import tv.belsario.utils.BelsarioError;

public class GetStreamInfoCommand extends Command<VideoStreamInfo> {

    private Object appVideo;
    private ScreenType screenType;

    public GetStreamInfoCommand(Object appVideo, ScreenType screenType) {
        this.appVideo = appVideo;
        this.screenType = screenType;
    }

    /**
     * Returns at once. The callback fires on whatever thread the adapter answers on, so callers
     * must not assume the UI thread.
     */
    protected void action(final ICommandCallback<VideoStreamInfo> callback) {
        AsyncManager.runInBackground(new Runnable() {
            @Override
            public void run() {
                BelsarioContext.getInstance().getAppAdapter().getStreamingInfoFromVideo(appVideo, screenType,
                        new ICommandCallback<VideoStreamInfo>() {
                            @Override
                            public void onSuccess(VideoStreamInfo streamInfo) {
                             callback.onSuccess(streamInfo);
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
