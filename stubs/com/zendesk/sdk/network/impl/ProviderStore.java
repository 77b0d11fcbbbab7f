/*
 * Stand-in for the help-centre SDK's provider store (outside code that can't be had here).
 */
package com.zendesk.sdk.network.impl;

public final class ProviderStore {
    private final HelpCenterProvider helpCenterProvider = new HelpCenterProvider();

    public HelpCenterProvider helpCenterProvider() {
        return helpCenterProvider;
    }
}
