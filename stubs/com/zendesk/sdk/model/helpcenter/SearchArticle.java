/*
 * Stand-in for the help-centre SDK's search result (outside code that can't be had here): one
 * article that a search or a label query found.
 */
package com.zendesk.sdk.model.helpcenter;

public final class SearchArticle {
    private final Article article;

    public SearchArticle(Article article) {
        this.article = article;
    }

    public Article getArticle() {
        return article;
    }
}
