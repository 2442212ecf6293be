package com.amazon.whisperlink.transport;

import org.apache.a.d.e;
import org.apache.a.d.g;
import org.apache.a.d.h;

/**
 * This transport goes from the server to the client via an object direct
 * reference (not a socket)
 *
 */
public class TWpObjectCacheServerTransport extends e {

    public TWpObjectCacheServerTransport() {
    }

    public void listen() throws h {
    }

    public void close() {
    }

    /**
     * Never yields a connection; in-process calls bypass accepting.
     */
    protected g acceptImpl() throws h {
        throw new h(
                "Can't accept connections with this transport.");
    }

}
