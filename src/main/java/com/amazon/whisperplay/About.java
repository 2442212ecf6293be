package com.amazon.whisperplay;

/**
 * What the platform tells about itself.
 */
public interface About {
}
