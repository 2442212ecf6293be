package com.amazon.whisperlink.platform.listener;

/**
 * A listener of platform events; EventManager files it by the listener kinds it implements.
 */
public interface EventListener {
}
