/*
 * Supplies server and client transports for a named in-process channel, each in a plain and a
 * secure form and each taking a timeout.
 */
package com.amazon.whisperlink.transport;

import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * A channel that the platform's own services are served and reached through.
 */
public interface TInternalCommunicationChannelFactory extends TCommunicationChannelFactory {
    /**
     * Any of these may throw TTransportException instead of returning a transport.
     */
    TServerTransport getServerTransport(String channel, int timeout) throws TTransportException;

    TServerTransport getSecureServerTransport(String channel, int timeout) throws TTransportException;

    TTransport getTransport(String channel, int timeout) throws TTransportException;

    TTransport getSecureTransport(String channel, int timeout) throws TTransportException;
}
