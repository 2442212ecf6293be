/*
 * A Thrift protocol exception that also carries the first byte read from the stream, so code
 * catching a rejected header can see which byte failed the check. Each constructor passes its
 * other arguments to a matching TProtocolException constructor and stores that byte.
 */
package com.amazon.whisperlink.transport;

import org.apache.thrift.protocol.TProtocolException;

public class TWPProtocolException extends TProtocolException
{
    /**
     * Public and mutable; the request and response header readers fill it with the byte that was
     * neither 'P' nor 'G', or not 'H'.
     */
    public byte firstByte;

    public TWPProtocolException (byte firstByte) {
        super ();
        this.firstByte = firstByte;
    }

    public TWPProtocolException(byte firstByte, int type)    {
        super (type);
        this.firstByte = firstByte;
    }

    public TWPProtocolException(byte firstByte, int type, String message)  {
        super (type, message);
        this.firstByte = firstByte;
    }

    public TWPProtocolException(byte firstByte, String message)  {
        super (message);
        this.firstByte = firstByte;
    }

    public TWPProtocolException(byte firstByte, Throwable cause)  {
        super (cause);
        this.firstByte = firstByte;
    }

    public TWPProtocolException(byte firstByte, int type, Throwable cause)  {
        super (type, cause);
        this.firstByte = firstByte;
    }

    public TWPProtocolException(byte firstByte, String message, Throwable cause)  {
        super (message, cause);
        this.firstByte = firstByte;
    }

    public TWPProtocolException(byte firstByte, int type, String message, Throwable cause)  {
        super (message, cause);
        this.firstByte = firstByte;
    }
}
