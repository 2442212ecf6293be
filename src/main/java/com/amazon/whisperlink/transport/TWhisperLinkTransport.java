package com.amazon.whisperlink.transport;

import org.apache.thrift.TException;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;
import org.apache.thrift.transport.layered.TLayeredTransport;

/**
 * A transport that frames a connection as HTTP: the client sends a request header and reads the
 * response header, the server reads the request header and answers with a response header. After
 * that, reads and writes pass through to the underlying transport.
 */
public class TWhisperLinkTransport extends TLayeredTransport {
    static final String REQUEST_HEADER = "POST /wp/thrift HTTP/1.1\r\nChannel: %s\r\n\r\n";
    static final String RESPONSE_HEADER = "HTTP/1.1 200 OK\r\n\r\n";

    private final String channel;

    /**
     * Only the channel is kept; it fills the Channel line of the request header.
     */
    public TWhisperLinkTransport(TTransport underlying, WhisperLinkConnHandler handler, String channel,
            boolean canChangeConnectionValues) {
        super(underlying);
        this.channel = channel;
    }

    /** Client side: opens the connection, sends the request header and reads the response header. */
    @Override
    public void open() throws TTransportException {
        // The inner transport is opened only when it is not already open, so a caller may hand in
        // a connected transport.
        if (!getInnerTransport().isOpen()) {
            getInnerTransport().open();
        }
        try {
            // The request header is flushed before reading the response. Otherwise it could stay
            // buffered, and the read would wait for a reply the peer cannot send.
            new TWhisperLinkHTTPRequestHeaderProtocol(getInnerTransport()).writeString(String.format(REQUEST_HEADER, channel));
            getInnerTransport().flush();
            new TWhisperLinkHTTPResponseHeaderProtocol(getInnerTransport()).readString();
        } catch (TTransportException e) {
            throw e;
        } catch (TException e) {
            throw new TTransportException(e);
        }
    }

    /**
     * Server side, on an accepted connection: reads the caller's request header and answers with
     * a response header, unless the connection was already set up. Header errors are thrown as
     * transport exceptions, so that only this connection fails.
     */
    public void open(boolean alreadyOpen) throws TTransportException {
        // When the connection was already set up, reading a header here would take payload bytes
        // as a header, so the exchange is skipped.
        if (alreadyOpen) {
            return;
        }
        try {
            new TWhisperLinkHTTPRequestHeaderProtocol(getInnerTransport()).readString();
            new TWhisperLinkHTTPResponseHeaderProtocol(getInnerTransport()).writeString(RESPONSE_HEADER);
            // The client is blocked reading this response, so it must be flushed now.
            getInnerTransport().flush();
        } catch (TTransportException e) {
            throw e;
        } catch (TException e) {
            throw new TTransportException(e);
        }
    }

    /**
     * After the header exchange there is no framing: state, reads and writes go straight to the
     * inner transport.
     */
    @Override
    public boolean isOpen() {
        return getInnerTransport().isOpen();
    }

    @Override
    public void close() {
        getInnerTransport().close();
    }

    @Override
    public int read(byte[] buf, int off, int len) throws TTransportException {
        return getInnerTransport().read(buf, off, len);
    }

    @Override
    public void write(byte[] buf, int off, int len) throws TTransportException {
        getInnerTransport().write(buf, off, len);
    }

    @Override
    public void flush() throws TTransportException {
        getInnerTransport().flush();
    }
}
