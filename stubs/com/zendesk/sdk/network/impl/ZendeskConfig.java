/*
 * Stand-in for the help-centre SDK's configuration singleton (outside code that can't be had
 * here): it hands out the providers, whose help-centre provider answers from content in memory.
 */
package com.zendesk.sdk.network.impl;

public enum ZendeskConfig {
    INSTANCE;

    private final ProviderStore providerStore = new ProviderStore();

    public ProviderStore provider() {
        return providerStore;
    }
}
