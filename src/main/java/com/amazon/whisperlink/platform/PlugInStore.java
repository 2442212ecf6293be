package com.amazon.whisperlink.platform;

import java.util.ArrayList;
import java.util.List;

/**
 * The factories of the activated plug-ins, in the order they were added.
 */
public class PlugInStore {
    private final List<Object> factories = new ArrayList<>();

    /**
     * A null array is ignored. Duplicates are kept, so the same factory can appear more than once
     * and is returned once per add.
     */
    public synchronized void addFactories(Object[] added) {
        if (added != null) {
            for (Object factory : added) {
                factories.add(factory);
            }
        }
    }

    /** @return the factories of the given type, or null when there are none */
    public synchronized <T> List<T> getFactories(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Object factory : factories) {
            if (type.isInstance(factory)) {
                found.add(type.cast(factory));
            }
        }
        // Gives null rather than an empty list, so callers must check for null before iterating.
        return found.isEmpty() ? null : found;
    }
}
