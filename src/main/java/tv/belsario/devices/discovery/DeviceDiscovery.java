/*
 * Finds TVs over SSDP from a single UDP socket. It sends one M-SEARCH for each DeviceType, then
 * listens for about three seconds. Each answer's headers are parsed by name. An answer whose ST
 * maps to a known type, and whose LOCATION is new, has its XML description fetched and parsed into
 * a DeviceConnection. That device is added to the shared DeviceCache only if it carries a UDN. A
 * bad address, a failed send or a malformed LOCATION ends the whole search with one error log.
 */
package tv.belsario.devices.discovery;

import android.util.Xml;

import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

import tv.belsario.devices.connection.model.DeviceConnection;
import tv.belsario.devices.connection.model.DeviceType;
import tv.belsario.devices.store.cache.DeviceCache;
import tv.belsario.utils.Async.AsyncManager;
import tv.belsario.utils.Logger;

/**
 * Finds TVs: an SSDP search for each kind, then each answer's description, into the DeviceCache.
 * The search goes to the address that the system property {@value #SEARCH_ADDRESS_PROPERTY}
 * names, the standard multicast address by default.
 */
public class DeviceDiscovery {
    public static final String SEARCH_ADDRESS_PROPERTY = "belsario.ssdp.address";
    private static final String DEFAULT_SEARCH_ADDRESS = "239.255.255.250:1900";
    /**
     * The whole listening window. Description fetches inside the loop use up part of it.
     */
    private static final long LISTEN_MILLIS = 3000;
    private static final String TAG = DeviceDiscovery.class.getSimpleName();
    private static final DeviceDiscovery INSTANCE = new DeviceDiscovery();

    public static DeviceDiscovery getInstance() {
        return INSTANCE;
    }

    /** Searches once, in the background. */
    public void search() {
        AsyncManager.runInBackground(this::searchNow);
    }

    private void searchNow() {
        String address = System.getProperty(SEARCH_ADDRESS_PROPERTY, DEFAULT_SEARCH_ADDRESS);
        // With no colon this is -1, and the substring below throws; the outer catch then logs the
        // search as failed.
        int colon = address.lastIndexOf(':');
        try (DatagramSocket socket = new DatagramSocket()) {
            // A short receive timeout lets the loop wake and check the deadline even when no
            // answer arrives.
            socket.setSoTimeout(500);
            InetAddress host = InetAddress.getByName(address.substring(0, colon));
            int port = Integer.parseInt(address.substring(colon + 1));
            for (DeviceType type : DeviceType.values()) {
                // MX 2 asks devices to spread their answers over up to two seconds, which fits
                // inside the three-second window.
                byte[] search = ("M-SEARCH * HTTP/1.1\r\nHOST: " + address + "\r\nMAN: \"ssdp:discover\"\r\nMX: 2\r\nST: "
                    + type.mSearchTarget + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(search, search.length, host, port));
            }
            // Holds the LOCATIONs already described. A device that answers several times, or for
            // several search targets, is fetched only once.
            Set<String> seen = new HashSet<>();
            long end = System.currentTimeMillis() + LISTEN_MILLIS;
            while (System.currentTimeMillis() < end) {
                // A new 4096-byte buffer for each answer; longer datagrams are cut to this size.
                DatagramPacket answer = new DatagramPacket(new byte[4096], 4096);
                try {
                    socket.receive(answer);
                } catch (SocketTimeoutException e) {
                    // A timeout is not an end: the loop goes back and checks the deadline again.
                    continue;
                }
                // Only the received length is decoded, so bytes left over in the buffer are
                // ignored.
                Map<String, String> headers = headers(new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8));
                DeviceType type = DeviceType.ofSearchTarget(headers.get("ST"));
                String location = headers.get("LOCATION");
                // The short-circuit marks a location as seen only when the type and location are
                // both known. An answer with an unknown ST therefore does not block a later, known
                // one from the same location.
                if (null != type && null != location && seen.add(location)) {
                    // Runs in this loop, so a slow description delays reading the next answers.
                    DeviceConnection device = describe(type, new URL(location));
                    // Null when the description could not be read or carried no UDN.
                    if (null != device) {
                        Logger.i(TAG, "Found " + device);
                        DeviceCache.getInstance().addDevice(device);
                    }
                }
            }
        } catch (Exception e) {
            // A single catch: any failure outside describe stops the search, including devices not
            // yet answered.
            Logger.e(TAG, "Search failed: " + e);
        }
    }

    private static Map<String, String> headers(String answer) {
        Map<String, String> headers = new HashMap<>();
        for (String line : answer.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toUpperCase(), line.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    /** Reads the TV's description: its names, maker and unique id. */
    private static DeviceConnection describe(DeviceType type, URL location) {
        // Starts from the type and location; each field is filled as its tag turns up.
        DeviceConnection device = new DeviceConnection(type, location);
        try (InputStream in = location.openStream()) {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser detect it from the document.
            parser.setInput(in, null);
            // Tags match by name at any depth. When a description repeats a tag, the last one read
            // wins.
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                switch (parser.getName()) {
                    case "friendlyName":
                        device.mFriendlyName = parser.nextText();
                        break;
                    case "manufacturer":
                        device.mManufacturer = parser.nextText();
                        break;
                    case "modelName":
                        device.mModelName = parser.nextText();
                        break;
                    case "modelNumber":
                        device.mModelNumber = parser.nextText();
                        break;
                    case "UDN":
                        // Drops a leading "uuid:", so "uuid:abc-123" is stored as "abc-123", the
                        // key that DeviceCache uses.
                        device.mBelsarioUniqueDeviceID = parser.nextText().replaceFirst("^uuid:", "");
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "Cannot read the description at " + location + ": " + e);
            // On any read or parse error, the partly filled device is dropped.
            return null;
        }
        // Without a UDN there is no cache key, so the device is not returned.
        return null == device.mBelsarioUniqueDeviceID ? null : device;
    }
}
