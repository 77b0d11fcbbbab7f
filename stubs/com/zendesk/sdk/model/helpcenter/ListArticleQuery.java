/*
 * Stand-in for the help-centre SDK's article query (outside code that can't be had here): asks for
 * the articles that carry any of the given comma-separated labels.
 */
package com.zendesk.sdk.model.helpcenter;

public final class ListArticleQuery {
    private String labelNames;

    public String getLabelNames() {
        return labelNames;
    }

    public void setLabelNames(String labelNames) {
        this.labelNames = labelNames;
    }
}
