package com.amazon.whisperlink.platform.feature;

import com.amazon.whisperlink.platform.PlatformFeature;

/**
 * A feature that takes the account and device name that the app sets.
 */
public interface AccountSpecifier extends PlatformFeature {
    void setAccountFields(AccountFields fields);

    /**
     * A plain mutable holder: both fields start null and are not checked here.
     */
    class AccountFields {
        public String account;
        public String deviceName;
    }
}
