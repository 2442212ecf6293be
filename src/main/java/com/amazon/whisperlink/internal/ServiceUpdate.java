package com.amazon.whisperlink.internal;

/**
 * A change of this device's services that explorers announce.
 */
public class ServiceUpdate {
}
