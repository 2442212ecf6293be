/*
 * BaseConfigException subtype whose constructors pass a message, and optionally a cause, straight
 * to the parent.
 */
package com.solmerex.client.api.internal.loader;

import com.solmerex.client.api.exception.BaseConfigException;

public class ConfigLoadException
extends BaseConfigException {
    public ConfigLoadException(String s) {
        super(s);
    }

    public ConfigLoadException(String s, Throwable throwable) {
        super(s, throwable);
    }
}
