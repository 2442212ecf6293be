/*
 * Exercises the Thrift-based transport classes in three ways. One test runs a TThreadPoolServer2
 * over a loopback socket and calls DeviceManager through TWhisperLinkTransport, both before and
 * after sending malformed request lines on raw sockets. Another drives the request and response
 * header protocols over TMemoryBuffer, checking round trips and three rejection paths. The last
 * checks that the object-cache channel factory hands a registered implementation to the transport
 * it creates. In the server test, the server and the transport seen during a call are shared
 * through AtomicReferences, because the handler proxy is built before the server exists.
 */
package com.amazon.whisperlink.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.transport.TMemoryBuffer;
import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.amazon.whisperlink.exception.WPTException;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.DeviceManager;

@RunWith(RobolectricTestRunner.class)
public class TransportTest {
    /**
     * The timeout stops a hung serve loop or a blocked socket read from stalling the whole run.
     */
    @Test(timeout = 30000)
    public void servesCallsFramedAsHttpPastBadRequests() throws Exception {
        // Port 0 lets the OS pick a free port, which the next line reads back so that the clients
        // know where to connect.
        TServerSocket socket = new TServerSocket(new InetSocketAddress("127.0.0.1", 0));
        int port = socket.getServerSocket().getLocalPort();
        // These holders let the handler lambda, created before the server, reach the server and
        // pass the transport it saw on the server thread back to this thread.
        final AtomicReference<TThreadPoolServer2> server = new AtomicReference<>();
        final AtomicReference<TTransport> seen = new AtomicReference<>();
        // A dynamic proxy answers every DeviceManager.Iface method with the same Device, so
        // getFullDeviceInfo returns uuid "local-uuid" without a real handler.
        DeviceManager.Iface handler = (DeviceManager.Iface) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {DeviceManager.Iface.class}, (proxy, method, args) -> {
                // Read during the call, so the later assertion sees the transport the server
                // thread was serving on at that moment.
                seen.set(server.get().currentTransport());
                Device device = new Device();
                device.setUuid("local-uuid");
                return device;
            });
        TThreadPoolServer2.Args args = new TThreadPoolServer2.Args(new TWhisperLinkServerTransport(socket, "test"));
        args.processor(new DeviceManager.Processor<>(handler));
        server.set(new TThreadPoolServer2(new Hashtable<Thread, TTransport>(), args));
        // serve() blocks until stop(), so it runs on its own thread while this thread acts as the
        // client.
        Thread serving = new Thread(() -> server.get().serve());
        serving.start();

        TWhisperLinkTransport client = new TWhisperLinkTransport(new TSocket("127.0.0.1", port), null, "test", false);
        client.open();
        // The uuid coming back shows that the client's framing and the server's parsing agree; the
        // next line shows that the server side served it over a TWhisperLinkTransport.
        assertEquals("local-uuid", new DeviceManager.Client(new TBinaryProtocol(client)).getFullDeviceInfo().getUuid());
        assertTrue(seen.get() instanceof TWhisperLinkTransport);
        client.close();

        // A bad first byte and a too-long URI each fail only their own connection.
        StringBuilder longUri = new StringBuilder("GET /");
        for (int i = 0; i < 300; i++) {
            longUri.append('a');
        }
        // Each bad request gets a fresh raw socket: one starts with the byte 'X', the other has a
        // URI of "/" plus 300 'a's, 301 characters.
        for (String bad : new String[] {"XPOST / HTTP/1.1\r\n\r\n", longUri + " HTTP/1.1\r\n\r\n"}) {
            try (java.net.Socket raw = new java.net.Socket("127.0.0.1", port)) {
                raw.getOutputStream().write(bad.getBytes(StandardCharsets.UTF_8));
                // A read of -1 means the server closed this connection without sending any bytes
                // back.
                assertEquals(-1, raw.getInputStream().read());
            }
        }
        // A new client after both bad connections must still get its answer, which shows the serve
        // loop survived them.
        client = new TWhisperLinkTransport(new TSocket("127.0.0.1", port), null, "test", false);
        client.open();
        assertEquals("local-uuid", new DeviceManager.Client(new TBinaryProtocol(client)).getFullDeviceInfo().getUuid());
        client.close();

        // After stop(), the join is bounded so that a serve loop that never returns fails the
        // assertions instead of hanging.
        server.get().stop();
        serving.join(20000);
        assertFalse(serving.isAlive());
        assertFalse(server.get().isServing());
    }

    /**
     * The capacity is the char count, which equals the byte count for the ASCII text these tests
     * pass; the written bytes are then read from the start.
     */
    private static TMemoryBuffer bufferOf(String text) throws TTransportException {
        TMemoryBuffer buffer = new TMemoryBuffer(text.length());
        buffer.write(text.getBytes(StandardCharsets.UTF_8));
        return buffer;
    }

    @Test
    public void readsAndWritesHeaders() throws Exception {
        // Writing and then reading the same buffer checks that the request header protocol
        // round-trips a full header block up to its blank line.
        TMemoryBuffer buffer = new TMemoryBuffer(64);
        String request = "POST /wp/thrift HTTP/1.1\r\nHost: a\r\n\r\n";
        new TWhisperLinkHTTPRequestHeaderProtocol(buffer).writeString(request);
        assertEquals(request, new TWhisperLinkHTTPRequestHeaderProtocol(buffer).readString());
        // The reader stops at the blank line ending the header, so the trailing "rest" is not part
        // of the returned string.
        assertEquals("HTTP/1.1 200 OK\r\n\r\n", new TWhisperLinkHTTPResponseHeaderProtocol(bufferOf("HTTP/1.1 200 OK\r\n\r\nrest")).readString());

        try {
            new TWhisperLinkHTTPRequestHeaderProtocol(bufferOf("XPOST / HTTP/1.1\r\n\r\n")).readString();
            fail();
        } catch (TWPProtocolException e) {
            // The exception carries the offending first byte, here 'X'.
            assertEquals('X', e.firstByte);
        }
        StringBuilder longUri = new StringBuilder("GET /");
        for (int i = 0; i < 300; i++) {
            longUri.append('a');
        }
        try {
            new TWhisperLinkHTTPRequestHeaderProtocol(bufferOf(longUri + " HTTP/1.1\r\n\r\n")).readString();
            fail();
        } catch (WPTException e) {
            // 414 is the HTTP status for a URI that is too long.
            assertEquals(414, e.getType());
        }
        // After the request line come 9000 bytes with no line end; reading gives up with
        // INVALID_DATA instead of reading on.
        StringBuilder endless = new StringBuilder("POST / HTTP/1.1\r\n");
        for (int i = 0; i < 9000; i++) {
            endless.append('h');
        }
        try {
            new TWhisperLinkHTTPRequestHeaderProtocol(bufferOf(endless.toString())).readString();
            fail();
        } catch (TProtocolException e) {
            assertEquals(TProtocolException.INVALID_DATA, e.getType());
        }
    }

    @Test
    public void cacheChannelHandsOverTheRegisteredImplementation() throws Exception {
        Object impl = new Object();
        // The registration lives in static state keyed by the service name, so the transport the
        // factory makes for "svc" finds the same object.
        TWpObjectCacheTransport.setProcImpl("svc", impl);
        TWpObjectCacheChannelFactory factory = new TWpObjectCacheChannelFactory();
        TWpObjectCacheTransport transport = (TWpObjectCacheTransport) factory.getTransport("svc", 0);
        assertSame(impl, TWpObjectCacheTransport.getProcessor(transport.getService()));
        // Plain and secure server transports, asked for under different names, are the same
        // instance.
        assertSame(factory.getServerTransport("a", 0), factory.getSecureServerTransport("b", 0));
        try {
            // Accepting on that server transport throws TTransportException instead of returning a
            // connection.
            factory.getServerTransport("svc", 0).accept();
            fail();
        } catch (TTransportException expected) {
        }
    }
}
