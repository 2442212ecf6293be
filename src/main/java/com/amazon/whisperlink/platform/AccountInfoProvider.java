package com.amazon.whisperlink.platform;

/**
 * Gives the hint of the user's account that devices advertise.
 */
public interface AccountInfoProvider {
    /**
     * Returns only the hint string. Whether it may be null or empty is left to each
     * implementation.
     */
    String getAccountHint();
}
