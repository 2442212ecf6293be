/*
 * Provides the in-process "cache" communication channel. Client transports are
 * TWpObjectCacheTransport objects named by the channel argument, and server transports are one
 * shared TWpObjectCacheServerTransport. Secure and plain variants return the same kinds of
 * objects, and timeouts are ignored. Ordering among channel factories is decided by transport
 * features, which give priority 1 here.
 */
package com.amazon.whisperlink.transport;

import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * Channel associated with talking to Processors Used When Server and Client are
 * both RegisteredSets and in the same VM
 *
 */

public class TWpObjectCacheChannelFactory implements
        TInternalCommunicationChannelFactory {
    private static final int PRIORITY = 1;
    public static final String COMM_CHANNEL_ID = "cache";
    /**
     * Static, so every factory instance hands out the same server transport, created on the first
     * request.
     */
    private static TWpObjectCacheServerTransport gblServerTrans;
    private TransportFeatures features;

    public TWpObjectCacheChannelFactory() {
    }

    public boolean isDiscoverable() {
        return true;
    }

    public String getCommunicationChannelId() {
        return COMM_CHANNEL_ID;
    }

    private static TServerTransport getServerTrans() {
        if (gblServerTrans == null) {
            gblServerTrans = new TWpObjectCacheServerTransport();
        }
        return gblServerTrans;
    }

    public TServerTransport getSecureServerTransport(String chan, int timeout)
            throws TTransportException {
        return getServerTrans();
    }

    public TServerTransport getServerTransport(String chan, int timeout)
            throws TTransportException {
        return getServerTrans();
    }

    public TTransport getTransport(String chan, int timeout)
            throws TTransportException {
        // The channel string becomes the service id that the transport carries for looking up a
        // cached processor.
        return new TWpObjectCacheTransport(chan);
    }

    public TTransport getSecureTransport(String chan, int timeout)
            throws TTransportException {
        return new TWpObjectCacheTransport(chan);
    }

    public void start() {
    }

    public void stop() {

    }

    /**
     * Built once per factory instance and then reused.
     */
    public TransportFeatures getTransportFeatures() {
        if (features == null) {
            features = new TransportFeatures();
            features.setPriority(PRIORITY);
        }
        return features;
    }

    public int compareTo(TCommunicationChannelFactory other) {
        // The ordering comes entirely from TransportFeatures.compareTo, applied to the two
        // factories' features.
        return getTransportFeatures().compareTo(other.getTransportFeatures());
    }

}
