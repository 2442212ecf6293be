package com.amazon.whisperlink.transport;

/**
 * A channel that reaches outside the platform.
 */
public interface TExternalCommunicationChannelFactory extends TCommunicationChannelFactory {
}
