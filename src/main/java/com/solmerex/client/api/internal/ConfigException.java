/*
 * Unchecked exception built on UnsupportedOperationException; each of its four constructors passes
 * the message and cause straight to the parent.
 */
package com.solmerex.client.api.internal;

public class ConfigException
extends UnsupportedOperationException {
    public ConfigException() {
    }

    public ConfigException(String msg) {
        super(msg);
    }

    public ConfigException(String msg, Throwable throwable) {
        super(msg, throwable);
    }

    public ConfigException(Throwable throwable) {
        super(throwable);
    }
}
