package com.amazon.whisperlink.exception;

import org.apache.thrift.transport.TTransportException;

/**
 * A transport failure that carries a platform error code, such as an HTTP status.
 */
public class WPTException extends TTransportException {
    /**
     * The code is kept as the TTransportException type, so callers read it back with getType().
     */
    public WPTException(int type, String message) {
        super(type, message);
    }

    public WPTException(int type, Throwable cause) {
        super(type, cause);
    }
}
