package com.zendesk.sdk.support;

import com.zendesk.sdk.model.helpcenter.Article;

/**
 * Implemented by the activity that hosts an article list, which is told the article picked.
 */
public interface OnArticleListFragmentListener {
    /**
     * Receives the Article held by the SearchArticle row that was tapped.
     */
    void onArticleSelected(Article article);
}
