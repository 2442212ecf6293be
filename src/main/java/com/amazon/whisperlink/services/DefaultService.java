package com.amazon.whisperlink.services;

import com.amazon.whisperlink.service.AccessLevel;
import com.amazon.whisperlink.service.Description;

import org.apache.thrift.TProcessor;

/**
 * A service that an app hosts on the platform under its sid: the platform serves its processor on
 * its ports and hands its implementation to in-process callers.
 */
public abstract class DefaultService {
    private final String sid;

    protected DefaultService(String sid) {
        this.sid = sid;
    }

    /**
     * Builds a new Description on each call, so a caller may change the result without affecting
     * later calls. Subclasses override it to change access level or version.
     */
    public Description getDescription() {
        Description description = new Description();
        description.setSid(sid);
        description.setAccessLevel(AccessLevel.ALL.getValue());
        description.setVersion((short) 1);
        return description;
    }

    public abstract TProcessor createProcessor();

    /**
     * By default the service object itself is what in-process callers get. Subclasses return
     * another object when their implementation is separate.
     */
    public Object getProcessorImpl() {
        return this;
    }
}
