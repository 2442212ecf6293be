/*
 * Keeps a process-wide map from service id to processor implementation object, plus a transport
 * that only carries a service id. The transport never moves bytes: reads and writes throw, and
 * open and close do nothing. Implementations are registered with setProcImpl, looked up with
 * getProcessor and removed with removeProcImpl.
 */
package com.amazon.whisperlink.transport;

import java.util.Hashtable;

import org.apache.thrift.TConfiguration;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * This transport goes from the server to the client via an object direct
 * reference (not a socket)
 *
 */

public class TWpObjectCacheTransport extends TTransport {

    /**
     * Shared by all instances and threads through Hashtable's synchronized methods; Hashtable
     * rejects null keys and values, so setProcImpl with a null argument throws
     * NullPointerException.
     */
    private static final Hashtable<String, Object> procImplCache = new Hashtable<String, Object>();
    private String service;

    public static void setProcImpl(String serviceId, Object procImpl) {
        procImplCache.put(serviceId, procImpl);
    }

    public static void removeProcImpl(String serviceId) {
        procImplCache.remove(serviceId);
    }

    public static Object getProcessor(String serviceId) {
        return procImplCache.get(serviceId);
    }

    public TWpObjectCacheTransport(String serviceId) {
        super();
        this.service = serviceId;
    }

    public String getService() {
        return service;
    }

    /**
     * Always reports open, so Thrift code treats it as usable without calling open().
     */
    public boolean isOpen() {
        return true;
    }

    public void open() throws TTransportException {
    }

    public void close() {
    }

    public int read(byte[] buf, int off, int len) throws TTransportException {
        throw new TTransportException("Should not be read!!");
    }

    public void write(byte[] buf, int off, int len) throws TTransportException {
        throw new TTransportException("Should not be written to!!");
    }

    /**
     * Since no bytes flow, the default configuration is returned and the size-tracking hooks below
     * do nothing.
     */
    public TConfiguration getConfiguration() {
        return TConfiguration.DEFAULT;
    }

    public void updateKnownMessageSize(long size) {
    }

    public void checkReadBytesAvailable(long numBytes) {
    }
}
