/*
 * Delivers article search results to an ArticlesSearchResultsFragment, moving its loading state to
 * ERRORED on failure or DISPLAYING on success. It is a separate class rather than an inner one, so
 * it keeps the fragment passed to its constructor and calls that fragment's methods explicitly.
 */
package com.zendesk.sdk.support;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.model.helpcenter.SearchArticle;
import com.zendesk.sdk.ui.LoadingState;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.List;

final class SearchResultsCallback extends ZendeskCallback
{

    private ArticlesSearchResultsFragment fragment;

    SearchResultsCallback(ArticlesSearchResultsFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onError(final ErrorResponse errorResponse) {
        Logger.w(ArticlesSearchResultsFragment.getLogTag(), "Failed to fetch articles: " + errorResponse.getReason() + " status " + errorResponse.getStatus());
        fragment.setLoadingState(LoadingState.ERRORED);
    }

    @Override
    public final void onSuccess(Object response) {
        final List<SearchArticle> articles = (List<SearchArticle>) response;

        fragment.setLoadingState(LoadingState.DISPLAYING);

        // The adapter is installed only while the fragment still has a list view and an activity.
        if (fragment.getListView() != null && fragment.getActivity() != null) {
            fragment.setListAdapter(new SearchResultsAdapter(fragment.getActivity(), articles));
        }
    }

}
