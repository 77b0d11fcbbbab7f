/*
 * Stand-in for the help-centre SDK's section model (outside code that can't be had here): a
 * section belongs to one category.
 */
package com.zendesk.sdk.model.helpcenter;

public final class Section {
    private final Long id;
    private final Long categoryId;
    private final String name;

    public Section(Long id, Long categoryId, String name) {
        this.id = id;
        this.categoryId = categoryId;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }
}
