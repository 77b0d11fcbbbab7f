/*
 * Stand-in for the help-centre SDK's category model (outside code that can't be had here).
 */
package com.zendesk.sdk.model.helpcenter;

public final class Category {
    private final Long id;
    private final String name;

    public Category(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
