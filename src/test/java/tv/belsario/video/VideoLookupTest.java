/*
 * Robolectric tests of the video lookup path. A fake adapter registered on the BelsarioContext
 * singleton answers GUID, metadata and stream requests, and Answers callbacks collect results,
 * checking that each arrives on the main thread and that exactly one arrives. The tests cover
 * fetching a video and its stream, retry, timeout and final failure of lookups, and merging,
 * copying and cue-point conversion in VideoItem.
 */
package tv.belsario.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import tv.belsario.api.BelsarioAppAdapter;
import tv.belsario.api.BelsarioContext;
import tv.belsario.api.ScreenType;
import tv.belsario.api.VideoMetadata;
import tv.belsario.api.VideoStreamInfo;
import tv.belsario.utils.BelsarioError;
import tv.belsario.utils.ICommandCallback;

@RunWith(RobolectricTestRunner.class)
public class VideoLookupTest {
    /** Stands in for the app: answers video lookups, after a number of failures or never. */
    static class AppAdapter implements BelsarioAppAdapter {
        /**
         * Counts answered lookups, failed ones included; silent calls return before the increment,
         * so they are not counted.
         */
        final AtomicInteger videoCalls = new AtomicInteger();
        int failuresBeforeSuccess;
        boolean silent;

        @Override
        public void getVideoInfoByGUID(String guid, ICommandCallback<Object> callback) {
            if (silent) {
                return;
            }
            // With failuresBeforeSuccess = 2, calls 1 and 2 fail with NOT_FOUND and call 3
            // succeeds; Integer.MAX_VALUE makes every call fail.
            if (videoCalls.incrementAndGet() <= failuresBeforeSuccess) {
                callback.onFailure(BelsarioError.newError("NOT_FOUND", "try again"));
            } else {
                callback.onSuccess("app-video-" + guid);
            }
        }

        @Override
        public void getMetadataFromVideo(Object appVideo, ICommandCallback<VideoMetadata> callback) {
            VideoMetadata metadata = new VideoMetadata();
            // The metadata's GUID is the app video's string, such as "app-video-g1".
            metadata.setGUID(appVideo.toString());
            metadata.setTitle("Title");
            metadata.setImageURL("http://img");
            callback.onSuccess(metadata);
        }

        @Override
        public void getStreamingInfoFromVideo(Object appVideo, ScreenType screenType, ICommandCallback<VideoStreamInfo> callback) {
            VideoStreamInfo info = new VideoStreamInfo();
            info.setVideoURL("http://stream/" + appVideo + "/" + screenType.getTypeName());
            callback.onSuccess(info);
        }
    }

    /** Records the answers, checking that each comes on the main thread. */
    static class Answers<T> implements ICommandCallback<T> {
        final List<Object> answers = new ArrayList<>();

        @Override
        public void onSuccess(T result) {
            // Compares thread objects, so a callback run on any thread other than the main
            // looper's fails this assertion.
            assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
            answers.add(result);
        }

        @Override
        public void onFailure(BelsarioError error) {
            assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
            answers.add(error);
        }

        /**
         * Polls up to 500 times at 10 ms, running the main looper each round so posted callbacks
         * fire; the assertion message lists all answers when the count is wrong.
         */
        Object await() throws InterruptedException {
            for (int i = 0; i < 500 && answers.isEmpty(); i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            // Give any extra answer the chance to arrive, so "exactly one" is checked.
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            assertEquals(answers.toString(), 1, answers.size());
            return answers.get(0);
        }
    }

    /**
     * Registers a fresh adapter on each call, replacing the previous one, so its call counter
     * starts at zero.
     */
    private AppAdapter adapter() {
        AppAdapter adapter = new AppAdapter();
        BelsarioContext.getInstance().setAppAdapter(RuntimeEnvironment.getApplication(), adapter);
        return adapter;
    }

    @Test
    public void fetchesAVideoAndItsStream() throws Exception {
        adapter();
        assertTrue(BelsarioContext.getInstance().isSDKActive());
        Answers<VideoItem> video = new Answers<>();
        new VideoItem().fetchVideo("g1", video);
        VideoItem item = (VideoItem) video.await();
        assertEquals("app-video-g1", item.getAppVideo());
        assertTrue(item.isReady());

        Answers<VideoStreamInfo> stream = new Answers<>();
        ScreenType screen = new ScreenType();
        screen.setTypeName("tv");
        item.fetchStreamInfo(screen, stream);
        assertEquals("http://stream/app-video-g1/tv", ((VideoStreamInfo) stream.await()).getVideoURL());
        assertSame(stream.answers.get(0), item.getStreamInfo());
    }

    @Test
    public void retriesTimesOutAndFailsOnce() throws Exception {
        AppAdapter adapter = adapter();
        adapter.failuresBeforeSuccess = 2;
        Answers<Object> retried = new Answers<>();
        // Two failures and then success: three retries are enough, so the answer is the video and
        // exactly three lookups are made.
        new GetVideoInfoCommand("g2").setRetries(3).execute(retried);
        assertEquals("app-video-g2", retried.await());
        assertEquals(3, adapter.videoCalls.get());

        adapter.silent = true;
        Answers<Object> silent = new Answers<>();
        // The silent adapter never calls back, so only the timeout of 100 can end the command, and
        // the test expects a TIMEOUT error.
        new GetVideoInfoCommand("g3").setRetries(1).setTimeout(100).execute(silent);
        assertEquals("TIMEOUT", ((BelsarioError) silent.await()).getCode());

        // A new adapter resets the count; since it fails forever, fetchAppVideo is expected to
        // make four lookups in all and pass on the NOT_FOUND error.
        adapter = adapter();
        adapter.failuresBeforeSuccess = Integer.MAX_VALUE;
        Answers<Object> failing = new Answers<>();
        new VideoItem().fetchAppVideo("g4", failing);
        assertEquals("NOT_FOUND", ((BelsarioError) failing.await()).getCode());
        assertEquals(4, adapter.videoCalls.get());
    }

    @Test
    public void mergesCopiesAndConvertsTheVideoModel() throws Exception {
        VideoItem target = new VideoItem("g", "", "", false);
        VideoItem source = new VideoItem("g", "Title", "http://img", true);
        source.getMetadata().setCustomMetadata(new JSONObject("{\"a\":1}"));
        // Merging an item with the same GUID is expected to fill the empty title and image and
        // bring the custom metadata, but not readiness, which only setAppVideo gives here.
        target.mergeFrom(source);
        assertEquals("Title", target.getTitle());
        assertEquals("http://img", target.getImageURL());
        assertEquals(1, target.getMetadata().getCustomMetadata().getInt("a"));
        assertFalse(target.isReady());
        target.setAppVideo("video");
        assertTrue(target.isReady());
        // A source with another GUID is expected to leave the target unchanged.
        target.mergeFrom(new VideoItem("other", "Other", "x", false));
        assertEquals("Title", target.getTitle());
        VideoItem blank = new VideoItem();
        // An item read from an empty Parcel is expected to merge without error and leave the title
        // empty.
        blank.mergeFrom(VideoItem.CREATOR.createFromParcel(Parcel.obtain()));
        assertEquals("", blank.getTitle());

        // Seconds become milliseconds in both the metadata and the JSON array: 1 gives 1000 and 90
        // gives 90000.
        target.setCuePointsInSeconds(Arrays.asList(1L, 90L));
        assertEquals(Arrays.asList(1000L, 90000L), target.getMetadata().getCuePoints());
        assertEquals(90000L, target.getCuePointsJSONArray().getLong(1));

        target.getStreamInfo().setCustomStreamInfo(new JSONObject("{\"k\":\"v\"}"));
        // The copy is expected to share the app video object but hold its own metadata and its own
        // custom stream JSON, so changing one leaves the other as it was.
        VideoItem copy = target.copy();
        assertSame(target.getAppVideo(), copy.getAppVideo());
        assertEquals("Title", copy.getTitle());
        copy.getStreamInfo().getCustomStreamInfo().put("k", "changed");
        assertEquals("v", target.getStreamInfo().getCustomStreamInfo().getString("k"));
        assertNotSame(target.getMetadata(), copy.getMetadata());
    }
}
