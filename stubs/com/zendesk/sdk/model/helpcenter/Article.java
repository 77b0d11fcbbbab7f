/*
 * Stand-in for the help-centre SDK's article model (outside code that can't be had here): an
 * article belongs to one section and carries label names.
 */
package com.zendesk.sdk.model.helpcenter;

import java.util.Arrays;
import java.util.List;

public final class Article {
    private final Long id;
    private final Long sectionId;
    private final String name;
    private final List<String> labelNames;

    public Article(Long id, Long sectionId, String name, String... labelNames) {
        this.id = id;
        this.sectionId = sectionId;
        this.name = name;
        this.labelNames = Arrays.asList(labelNames);
    }

    public Long getId() {
        return id;
    }

    public Long getSectionId() {
        return sectionId;
    }

    public String getName() {
        return name;
    }

    public List<String> getLabelNames() {
        return labelNames;
    }
}
