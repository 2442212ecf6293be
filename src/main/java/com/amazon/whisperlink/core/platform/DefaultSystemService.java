package com.amazon.whisperlink.core.platform;

import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.DeviceCallback;

import org.apache.thrift.TProcessor;

/**
 * A service that the platform itself hosts: it is served by the platform's servers and told when
 * they start and stop.
 */
public abstract class DefaultSystemService {
    /**
     * Runs once the platform's servers start. onServerStop is its counterpart when they stop.
     */
    public abstract void onServerStart();

    public abstract void onServerStop();

    /**
     * Builds the Thrift processor that the platform's servers use for this service.
     */
    public abstract TProcessor createProcessor();

    /** @return the implementation that the in-process "cache" channel hands to callers */
    public abstract Object getProcessorImpl();

    public abstract DeviceCallback getDataExporterFor(String desiredType);

    public abstract Description getSystemServiceDescription();
}
