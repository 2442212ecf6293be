/*
 * Registers a media service on the local platform and drives it through a Thrift
 * `MediaService.Client` over a protocol opened to the same device. It then checks that the app's
 * `BaseMediaServiceListener` saw each remote command in order. The platform must be bound before
 * the service is registered, and in the finally block the transport is closed before unbinding.
 */
package com.amazon.whisperlink.media;

import static org.junit.Assert.assertEquals;

import com.amazon.whisperlink.core.platform.PlatformCoreManager;
import com.amazon.whisperlink.mediaservice.MediaService;
import com.amazon.whisperlink.services.android.WhisperLinkPlatform;
import com.amazon.whisperlink.services.android.WhisperLinkPlatformListener;
import com.amazon.whisperlink.util.WPThreadDrain;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.thrift.protocol.TProtocol;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaServiceTest {
    static class AppMediaService extends BaseMediaService {
        AppMediaService() {
            super("test.media");
        }
    }

    @Test(timeout = 30000)
    public void remoteCommandsReachTheAppListener() throws Exception {
        // A listener whose every callback does nothing; it exists only so the platform can be
        // bound.
        WhisperLinkPlatformListener bound = (WhisperLinkPlatformListener) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {WhisperLinkPlatformListener.class}, (proxy, method, args) -> null);
        // A copy-on-write list, because the listener proxy may be called from a thread other than
        // the test's.
        final List<String> heard = new CopyOnWriteArrayList<>();
        WhisperLinkPlatform.bind(RuntimeEnvironment.getApplication(), bound);
        TProtocol protocol = null;
        try {
            AppMediaService service = new AppMediaService();
            // Each callback is recorded as its method name plus its first argument, if any. For
            // example, `onPlay()` gives "onPlay" and `onSeekTo(1234)` gives "onSeekTo 1234".
            service.setMediaServiceListener((BaseMediaServiceListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {BaseMediaServiceListener.class},
                (proxy, method, args) -> heard.add(method.getName() + (args == null ? "" : " " + args[0]))));
            PlatformCoreManager.getPlatform().registerService(service);
            // The service id must match the one given to the `AppMediaService` constructor, or the
            // protocol would not reach this service.
            protocol = PlatformCoreManager.getPlatform().openProtocol(WhisperLinkUtil.getLocalDevice(false), "test.media");
            MediaService.Client remote = new MediaService.Client(protocol);
            remote.play();
            remote.seekTo(1234);
            // The expected trace shows this message, code 6 with a current_position of 5000,
            // arriving at the listener as `onSeekTo 5000`.
            remote.processMessage(6, Collections.singletonMap("current_position", "5000"));
            assertEquals(Arrays.asList("onPlay", "onSeekTo 1234", "onSeekTo 5000"), heard);
        } finally {
            // The protocol stays null if registration or opening failed, so it is closed only when
            // it was opened.
            if (protocol != null) {
                protocol.getTransport().close();
            }
            WhisperLinkPlatform.unbind(bound);
            WPThreadDrain.drain();
        }
    }
}
