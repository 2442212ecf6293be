package com.amazon.whisperlink.transport;

import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * A server transport over an underlying one: listening, closing and interrupting are passed on,
 * and each accept goes through acceptImpl, which a layer overrides to wrap the accepted transport.
 */
public class TLayeredServerTransport extends TServerTransport {
    /**
     * Protected so that layers can call the underlying accept, close and interrupt directly.
     */
    protected TServerTransport underlying;

    public TLayeredServerTransport(TServerTransport underlying) {
        this.underlying = underlying;
    }

    @Override
    public void listen() throws TTransportException {
        underlying.listen();
    }

    @Override
    public TTransport accept() throws TTransportException {
        // Subclasses override acceptImpl, not accept, so every accept goes through the layer.
        return acceptImpl();
    }

    protected TTransport acceptImpl() throws TTransportException {
        return underlying.accept();
    }

    @Override
    public void close() {
        underlying.close();
    }

    @Override
    public void interrupt() {
        underlying.interrupt();
    }
}
