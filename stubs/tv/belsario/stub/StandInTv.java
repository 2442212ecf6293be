/*
 * Runs on loopback a WebSocket server for the webOS SSAP side, one HTTP server holding both the
 * webOS description and the Roku control paths, and a daemon thread that answers discovery
 * datagrams with LOCATION URLs on that HTTP server. The set of installed apps is shared by the
 * Roku paths and the WebSocket service, and delayed installs and playback statuses all run on one
 * scheduler thread.
 */
package tv.belsario.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in for two TVs on this machine, a webOS TV and a Roku, for the TV device layer. It answers
 * SSDP searches sent to its UDP port (roku:ecp and the webOS second-screen target), serves each
 * TV's description, and plays:
 * - the webOS TV's SSAP WebSocket: registration with a prompt that it accepts, the app in front,
 *   launching apps (the app store installs a missing receiver app once it is opened), the pointer
 *   input socket and the buttons sent on it, volume and mute with their subscription;
 * - the receiver app on the webOS TV: asked on its app channel to play a video, it plays it and
 *   sends a status message every 200 ms (an ad break after three, live when the id starts "live")
 *   until it ends or a new video takes its place;
 * - the Roku's control port: keypress, launch, install and input calls.
 * It logs each key and call it receives. A TV may lack the receiver app, which then answers
 * launches with an error until installed.
 *
 * Start: java -cp target/classes:DEPENDENCIES tv.belsario.stub.StandInTv SSDP_PORT SSAP_PORT
 */
public class StandInTv {
    public static final String WEBOS_RECEIVER = "tv.belsario.receiver";
    public static final String ROKU_RECEIVER = "belsario";
    private static final String WEBOS_TARGET = "urn:lge-com:service:webos-second-screen:1";
    private static final String APP_STORE = "com.webos.app.discovery";

    /** Every key and call received, such as "webos key HOME" or "roku keypress Lit_1". */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    private final Set<String> installed = ConcurrentHashMap.newKeySet();
    private final ScheduledExecutorService later = Executors.newSingleThreadScheduledExecutor();
    private final DatagramSocket ssdp;
    private final HttpServer http;
    private final Ssap ssap;
    private volatile String foreground = "com.webos.app.home";
    private volatile int volume = 10;
    private volatile boolean muted;
    private final String clientKey = "stand-in-client-key";

    public StandInTv(int ssdpPort, int ssapPort, boolean webOsHasReceiver, boolean rokuHasReceiver) throws Exception {
        if (webOsHasReceiver) {
            installed.add(WEBOS_RECEIVER);
        }
        if (rokuHasReceiver) {
            installed.add(ROKU_RECEIVER);
        }
        ssap = new Ssap(ssapPort);
        ssap.setReuseAddr(true);
        ssap.start();
        // The server binds on its own thread; its port is known once it has started.
        ssap.started.await(10, TimeUnit.SECONDS);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/webos/description.xml", exchange -> answer(exchange, 200,
            description("Living Room webOS TV", "LG Electronics", "OLED55", "55C1", "webos-stand-in")));
        // A real Roku serves these control paths on port 8060; here they share an ephemeral port
        // with the webOS description, and the search reply's LOCATION points there.
        http.createContext("/", this::roku);
        http.start();
        ssdp = new DatagramSocket(new InetSocketAddress("127.0.0.1", ssdpPort));
        Thread answering = new Thread(this::answerSearches, "StandInTv-SSDP");
        answering.setDaemon(true);
        answering.start();
        log("ready: SSDP on udp " + getSsdpPort() + ", SSAP on " + getSsapPort() + ", HTTP on " + http.getAddress().getPort());
    }

    public int getSsdpPort() {
        return ssdp.getLocalPort();
    }

    public int getSsapPort() {
        return ssap.getPort();
    }

    public String getForeground() {
        return foreground;
    }

    public void stop() throws Exception {
        ssdp.close();
        http.stop(0);
        ssap.stop(1000);
        later.shutdownNow();
    }

    private void log(String line) {
        System.out.println("StandInTv: " + line);
    }

    private void record(String call) {
        calls.add(call);
        log(call);
    }

    private static String description(String name, String maker, String model, String number, String id) {
        return "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>"
            + "<friendlyName>" + name + "</friendlyName><manufacturer>" + maker + "</manufacturer>"
            + "<modelName>" + model + "</modelName><modelNumber>" + number + "</modelNumber>"
            + "<UDN>uuid:" + id + "</UDN></device></root>";
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private void answerSearches() {
        byte[] buffer = new byte[4096];
        while (!ssdp.isClosed()) {
            try {
                DatagramPacket search = new DatagramPacket(buffer, buffer.length);
                ssdp.receive(search);
                String text = new String(search.getData(), 0, search.getLength(), StandardCharsets.UTF_8);
                String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
                // Any datagram holding the ST text is answered, without checking the M-SEARCH line
                // or the MAN header, and at once rather than after a random delay bounded by MX as
                // real devices do.
                if (text.contains("ST: roku:ecp") || text.contains("ST: ssdp:all")) {
                    reply(search, "roku:ecp", "roku-stand-in", base);
                }
                if (text.contains("ST: " + WEBOS_TARGET) || text.contains("ST: ssdp:all")) {
                    reply(search, WEBOS_TARGET, "webos-stand-in", base + "webos/description.xml");
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    private void reply(DatagramPacket search, String target, String id, String location) throws IOException {
        byte[] answer = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nST: " + target + "\r\nUSN: uuid:" + id
            + "::" + target + "\r\nLOCATION: " + location + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
        ssdp.send(new DatagramPacket(answer, answer.length, search.getAddress(), search.getPort()));
        record("ssdp answer " + target);
    }

    /** The Roku's control port: its description, keypress, launch and install. */
    private void roku(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        if (path.length == 2 && "input".equals(path[1])) {
            record("roku input " + exchange.getRequestURI().getQuery());
            answer(exchange, 200, "");
            return;
        }
        if (path.length < 3) {
            answer(exchange, 200, description("Bedroom Roku", "Roku", "Roku Express", "3930X", "roku-stand-in"));
            return;
        }
        record("roku " + path[1] + " " + path[2]);
        if ("launch".equals(path[1])) {
            answer(exchange, installed.contains(path[2]) ? 200 : 404, "");
        } else if ("install".equals(path[1])) {
            installLater(path[2]);
            answer(exchange, 200, "");
        } else {
            answer(exchange, "keypress".equals(path[1]) ? 200 : 404, "");
        }
    }

    /** Someone in front of the TV installs the app from the store, a moment later. */
    private void installLater(final String appId) {
        later.schedule(() -> {
            installed.add(appId);
            record("installed " + appId);
        }, 500, TimeUnit.MILLISECONDS);
    }

    /** A JSON object of name and value pairs. */
    private static JsonObject json(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value instanceof JsonObject) {
                object.add((String) pairs[i], (JsonObject) value);
            } else if (value instanceof Boolean) {
                object.addProperty((String) pairs[i], (Boolean) value);
            } else if (value instanceof Number) {
                object.addProperty((String) pairs[i], (Number) value);
            } else {
                object.addProperty((String) pairs[i], String.valueOf(value));
            }
        }
        return object;
    }

    private static String text(JsonObject object, String name) {
        return object != null && object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    /** The webOS TV's SSAP WebSocket, and its pointer input socket at /pointer. */
    private class Ssap extends WebSocketServer {
        private final Map<WebSocket, String> volumeSubscriptions = new ConcurrentHashMap<>();
        private final Set<WebSocket> receiverChannels = ConcurrentHashMap.newKeySet();
        private volatile Object playing;
        private final CountDownLatch started = new CountDownLatch(1);

        Ssap(int port) {
            super(new InetSocketAddress("127.0.0.1", port));
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            volumeSubscriptions.remove(conn);
            receiverChannels.remove(conn);
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            log("error " + ex);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            if ("/pointer".equals(conn.getResourceDescriptor())) {
                for (String line : message.split("\n")) {
                    if (line.startsWith("name:")) {
                        record("webos key " + line.substring(5));
                    }
                }
                return;
            }
            JsonObject request = JsonParser.parseString(message).getAsJsonObject();
            String id = text(request, "id");
            JsonObject payload = request.has("payload") ? request.getAsJsonObject("payload") : new JsonObject();
            if ("register".equals(text(request, "type"))) {
                record("webos register");
                if (!clientKey.equals(text(payload, "client-key"))) {
                    send(conn, "response", id, json("pairingType", "PROMPT", "returnValue", true));
                    record("webos prompt accepted");
                }
                // A real webOS TV issues its own client key once the viewer accepts the prompt;
                // this stub never waits for a viewer and always hands out the same fixed key.
                send(conn, "registered", id, json("client-key", clientKey));
                return;
            }
            if ("p2p".equals(text(request, "type"))) {
                record("receiver " + text(payload, "type") + " " + text(payload, "guid") + " from " + text(payload, "position"));
                send(conn, "response", id, json("returnValue", true));
                if ("play".equals(text(payload, "type")) && WEBOS_RECEIVER.equals(foreground)) {
                    play(text(payload, "guid"), text(payload, "title"), Long.parseLong(text(payload, "position")));
                }
                return;
            }
            String uri = text(request, "uri");
            record("webos " + uri);
            switch (uri) {
                case "ssap://com.webos.applicationManager/getForegroundAppInfo":
                    send(conn, "response", id, json("returnValue", true, "appId", foreground));
                    break;
                case "ssap://system.launcher/launch":
                    String appId = text(payload, "id");
                    if (APP_STORE.equals(appId) || installed.contains(appId)) {
                        foreground = appId;
                        if (APP_STORE.equals(appId) && !installed.contains(WEBOS_RECEIVER)) {
                            installLater(WEBOS_RECEIVER);
                        }
                        send(conn, "response", id, json("returnValue", true, "id", appId));
                    } else {
                        conn.send(json("type", "error", "id", id, "error", "404 no such app", "payload", new JsonObject()).toString());
                    }
                    break;
                case "ssap://webapp/connectToApp":
                    receiverChannels.add(conn);
                    send(conn, "response", id, json("returnValue", true, "state", "CONNECTED"));
                    break;
                case "ssap://com.webos.service.networkinput/getPointerInputSocket":
                    send(conn, "response", id, json("returnValue", true, "socketPath", "ws://127.0.0.1:" + getPort() + "/pointer"));
                    break;
                case "ssap://audio/getVolume":
                    if ("subscribe".equals(text(request, "type"))) {
                        volumeSubscriptions.put(conn, id);
                    }
                    send(conn, "response", id, volumeState());
                    break;
                case "ssap://audio/setVolume":
                case "ssap://audio/setMute":
                    if (payload.has("volume")) {
                        volume = payload.get("volume").getAsInt();
                    }
                    if (payload.has("mute")) {
                        muted = payload.get("mute").getAsBoolean();
                    }
                    send(conn, "response", id, json("returnValue", true));
                    for (Map.Entry<WebSocket, String> subscriber : volumeSubscriptions.entrySet()) {
                        send(subscriber.getKey(), "response", subscriber.getValue(), volumeState());
                    }
                    break;
                default:
                    conn.send(json("type", "error", "id", id, "error", "404 no such service").toString());
            }
        }

        /** Plays the video in place of the one playing: a status every 200 ms, with an ad break from the third to the fifth. */
        private void play(final String guid, final String title, final long start) {
            final boolean live = guid.startsWith("live");
            final Object play = new Object();
            playing = play;
            for (int tick = 0; tick < 40; tick++) {
                final int t = tick;
                later.schedule(() -> {
                    if (playing != play) {
                        return;
                    }
                    boolean onBreak = !live && t >= 3 && t < 5;
                    JsonObject captions = json("enabled", true, "language", "en");
                    com.google.gson.JsonArray languages = new com.google.gson.JsonArray();
                    languages.add("en");
                    languages.add("es");
                    captions.add("available", languages);
                    JsonObject status = json("type", "videoStatus", "status", onBreak ? "PAUSED_BY_AD" : "PLAYING",
                        "guid", guid, "title", title, "subtitle", "", "imageURL", "", "live", live,
                        "position", live || onBreak ? 0 : start + t, "duration", live || onBreak ? 0 : 600,
                        "adPosition", onBreak ? t - 3 : 0, "adDuration", onBreak ? 30 : 0, "closedCaptions", captions);
                    for (WebSocket channel : receiverChannels) {
                        channel.send(json("type", "p2p", "from", WEBOS_RECEIVER, "payload", status).toString());
                    }
                }, 200L * (tick + 1), TimeUnit.MILLISECONDS);
            }
        }

        private JsonObject volumeState() {
            return json("returnValue", true, "volume", volume, "muted", muted);
        }

        private void send(WebSocket conn, String type, String id, JsonObject payload) {
            conn.send(json("type", type, "id", id, "payload", payload).toString());
        }
    }

    public static void main(String[] args) throws Exception {
        new StandInTv(Integer.parseInt(args[0]), Integer.parseInt(args[1]), true, true);
    }
}
