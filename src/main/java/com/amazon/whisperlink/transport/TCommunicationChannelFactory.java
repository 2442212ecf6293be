package com.amazon.whisperlink.transport;

/**
 * Makes the transports of one communication channel; factories order by their transport features.
 */
public interface TCommunicationChannelFactory extends Comparable<TCommunicationChannelFactory> {
    /**
     * Keep these fixed while factories are sorted, since their order depends on them.
     */
    TransportFeatures getTransportFeatures();

    String getCommunicationChannelId();

    boolean isDiscoverable();

    void start();

    void stop();
}
