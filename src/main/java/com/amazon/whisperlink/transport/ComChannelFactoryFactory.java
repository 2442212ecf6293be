package com.amazon.whisperlink.transport;

/**
 * A plug-in that supplies channel factories, internal and external mixed.
 */
public interface ComChannelFactoryFactory {
    /**
     * One array may mix internal and external factories, so check each element's type.
     */
    TCommunicationChannelFactory[] createFactories();
}
