package com.solmerex.client.api.exception;

/**
 * The base of the configuration failures, keeping the cause when one is given.
 */
public class BaseConfigException
extends Exception {
    public BaseConfigException(String s) {
        super(s);
    }

    /**
     * The throwable becomes the cause that getCause returns.
     */
    public BaseConfigException(String s, Throwable throwable) {
        super(s, throwable);
    }
}
