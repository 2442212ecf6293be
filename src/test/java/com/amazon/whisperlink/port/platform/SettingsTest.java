/*
 * Checks remote settings sync against a local configuration server and the parsing of plugin
 * setting XML. The sync test writes a JSON configuration file into a temp folder served by
 * `ConfigurationServer` and points the configuration endpoint system property at it. Each
 * `WhisperLinkPlatform.bind` then triggers a sync whose values reach `RemoteSettingsMonitor`
 * listeners. Rewriting the file between binds gives a changed value, and stopping the server gives
 * a failed sync whose outcome is read back from the captured logs.
 */
package com.amazon.whisperlink.port.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.amazon.whisperlink.core.platform.PlatformCoreManager;
import com.amazon.whisperlink.platform.RemoteSettingsMonitor;
import com.amazon.whisperlink.platform.RemoteSettingsMonitor.Namespace;
import com.amazon.whisperlink.services.android.WhisperLinkPlatform;
import com.amazon.whisperlink.services.android.WhisperLinkPlatformListener;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.WPThreadDrain;
import com.solmerex.client.api.RemoteConfigurationManager;
import com.solmerex.stub.ConfigurationServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static final String APP_CONFIG_ID = "arn:aws:remote-config:us-west-2:<ACCOUNT_ID>:appConfig:<APP_CONFIG_ID>";
    private final Application app = RuntimeEnvironment.getApplication();
    private final WhisperLinkPlatformListener bound = new WhisperLinkPlatformListener() {
        public void onConnected() {
        }

        public void onDisconnected() {
        }

        public void onConnectFailed(int resultCode) {
        }

        public void onDisconnectFailed(int resultCode) {
        }
    };

    /**
     * Polls up to 10 s per value and discards values it does not want, such as the "none"
     * defaults. It returns the wanted value, or null once a poll times out. For example, a queue
     * of "none", "none", "hello" yields "hello".
     */
    private static String awaitValue(BlockingQueue<String> values, String wanted) throws InterruptedException {
        String value;
        do {
            value = values.poll(10, TimeUnit.SECONDS);
        } while (value != null && !value.equals(wanted));
        return value;
    }

    /**
     * Scans every captured log message for the tag and keeps the text after the prefix from the
     * last match. It returns null when no message starts with the prefix.
     */
    private static String lastLog(String tag, String prefix) {
        String found = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                found = item.msg.substring(prefix.length());
            }
        }
        return found;
    }

    @Test
    public void syncsRemoteSettingsFromTheConfigurationServer() throws Exception {
        File folder = Files.createTempDirectory("configs").toFile();
        File file = new File(folder, ConfigurationServer.fileNameFor(APP_CONFIG_ID));
        Files.write(file.toPath(), "{\"AppLocal\":{\"greeting\":\"hello\"}}".getBytes(StandardCharsets.UTF_8));
        // The server is created with port 0, and the port it actually listens on is taken from
        // `getPort()` below.
        ConfigurationServer server = new ConfigurationServer(folder, 0);
        // Keeps the previous endpoint so the finally block can put it back.
        String endpoint = System.getProperty(RemoteConfigurationManager.ENDPOINT_PROPERTY);
        System.setProperty(RemoteConfigurationManager.ENDPOINT_PROPERTY, "http://127.0.0.1:" + server.getPort());
        RemoteSettingsMonitor monitor = PlatformCoreManager.getPlatform().getRemoteSettingsMonitor();
        final BlockingQueue<String> values = new LinkedBlockingQueue<>();
        // Records only the value, so the queue holds the sequence of values delivered for either
        // key.
        RemoteSettingsMonitor.Listener listener = (namespace, key, value) -> values.add(value);
        // A key that the configuration lacks must not keep the greeting from its listener.
        monitor.getValue(Namespace.AppLocal, "missing", "none", listener);
        monitor.getValue(Namespace.AppLocal, "greeting", "none", listener);
        try {
            WhisperLinkPlatform.bind(app, bound);
            assertEquals("hello", awaitValue(values, "hello"));
            // With a null listener, `getValue` just returns the value the monitor currently holds.
            assertEquals("hello", monitor.getValue(Namespace.AppLocal, "greeting", "none", null));
            WhisperLinkPlatform.unbind(bound);

            // Rewrites the served configuration while unbound, so the next bind syncs a changed
            // value.
            Files.write(file.toPath(), "{\"AppLocal\":{\"greeting\":\"bye\"}}".getBytes(StandardCharsets.UTF_8));
            WhisperLinkPlatform.bind(app, bound);
            assertEquals("bye", awaitValue(values, "bye"));
            WhisperLinkPlatform.unbind(bound);

            // An unreachable server: the configuration in use stays, and a retry is scheduled.
            server.stop();
            Log.turnOnDebugLogs();
            WhisperLinkPlatform.bind(app, bound);
            // Waits at most 200 × 50 ms = 10 s for the log that shows the next sync was scheduled
            // after the failure.
            for (int i = 0; i < 200 && lastLog("ConfigurationSyncOperation", "scheduleNextSync() time interval: ") == null; i++) {
                Thread.sleep(50);
            }
            // An empty suffix means the failure message was logged exactly as "Synchronization
            // failed".
            assertEquals("", lastLog("ConfigurationSyncOperation", "Synchronization failed"));
            assertEquals("bye", monitor.getValue(Namespace.AppLocal, "greeting", "none", null));
            // The retry interval is parsed from the scheduling log and must lie in (0 ms, 12 h].
            long retry = Long.parseLong(lastLog("ConfigurationSyncOperation", "scheduleNextSync() time interval: "));
            assertTrue(retry > 0 && retry <= TimeUnit.HOURS.toMillis(12));
            // The modified sync reached the listener once, the failed one not at all.
            WPThreadDrain.drain();
            // `awaitValue` already removed the one "bye" from the queue, so any "bye" found here
            // would be a second delivery.
            assertFalse(values.contains("bye"));
        } finally {
            Log.turnOffDebugLogs();
            monitor.deregisterListener(Namespace.AppLocal, "missing", listener);
            monitor.deregisterListener(Namespace.AppLocal, "greeting", listener);
            WhisperLinkPlatform.unbind(bound);
            server.stop();
            System.setProperty(RemoteConfigurationManager.ENDPOINT_PROPERTY, endpoint);
            WPThreadDrain.drain();
        }
    }

    @Test
    public void loadsEveryPluginSettingByNamespace() {
        String xml = "<whisperplay-component-settings>"
            + "<setting namespace=\"Cloud\" name=\"a\" value=\"1\"/>"
            + "<other><setting namespace=\"cloud\" name=\"hidden\" value=\"0\"/></other>"
            + "<setting namespace=\"CLOUD\" name=\"b\" value=\"2\"/>"
            + "<setting name=\"c\" value=\"3\"/>"
            + "</whisperplay-component-settings>";
        Map<String, Map<String, String>> expected = new HashMap<>();
        expected.put("cloud", new HashMap<>());
        expected.get("cloud").put("a", "1");
        expected.get("cloud").put("b", "2");
        expected.put("applocal", new HashMap<>());
        expected.get("applocal").put("c", "3");
        assertEquals(expected, PluginSettingsParser.loadSettings(app, new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
    }
}
