package com.amazon.whisperlink.transport;

import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * This transport goes from the server to the client via an object direct
 * reference (not a socket)
 *
 */
public class TWpObjectCacheServerTransport extends TServerTransport {

    public TWpObjectCacheServerTransport() {
    }

    public void listen() throws TTransportException {
    }

    public void close() {
    }

    /**
     * Never yields a connection; in-process calls bypass accepting.
     */
    public TTransport accept() throws TTransportException {
        throw new TTransportException(
                "Can't accept connections with this transport.");
    }

}
