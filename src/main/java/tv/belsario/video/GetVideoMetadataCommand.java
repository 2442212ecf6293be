/*
 * Fetches VideoMetadata for an app video object through the app adapter, off the calling thread,
 * and relays success or failure as is. VideoItem.fetchMetadata passes its current appVideo, so the
 * app video must be fetched first.
 */
package tv.belsario.video;

import tv.belsario.api.VideoMetadata;
import tv.belsario.api.BelsarioContext;
import tv.belsario.utils.Async.AsyncManager;
import tv.belsario.utils.Command;
import tv.belsario.utils.ICommandCallback;
import tv.belsario.utils.BelsarioError;

public class GetVideoMetadataCommand extends Command<VideoMetadata> {

    private Object appVideo;

    public GetVideoMetadataCommand(Object appVideo) {
        this.appVideo = appVideo;
    }

    protected void action(final ICommandCallback<VideoMetadata> callback) {
        AsyncManager.runInBackground(new Runnable() {
            @Override
            public void run() {
                // appVideo was captured at construction, so a later change to VideoItem.appVideo
                // does not affect a command already created.
                BelsarioContext.getInstance().getAppAdapter().getMetadataFromVideo(appVideo,
                        new ICommandCallback<VideoMetadata>() {
                            @Override
                            public void onSuccess(VideoMetadata metadata) {
                             callback.onSuccess(metadata);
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
