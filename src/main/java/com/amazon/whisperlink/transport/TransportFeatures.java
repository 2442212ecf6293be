package com.amazon.whisperlink.transport;

/**
 * What a channel offers; channels order by priority, lowest first.
 */
public class TransportFeatures implements Comparable<TransportFeatures> {
    /**
     * Stays 0 when setPriority is never called, which sorts ahead of priority 1.
     */
    private int priority;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public int compareTo(TransportFeatures other) {
        return Integer.compare(priority, other.priority);
    }
}
