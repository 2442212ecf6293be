package com.amazon.whisperlink.core.platform;

import com.amazon.whisperlink.platform.AccountInfoProvider;
import com.amazon.whisperlink.platform.PlatformFeature;

/**
 * A plug-in feature that knows the user's account.
 */
public interface AuthenticationFeatures extends PlatformFeature {
    /**
     * Supplies the provider that AndroidMdnsUtil.getAccountHint asks for the account hint.
     */
    AccountInfoProvider getAccountInfoProvider();
}
