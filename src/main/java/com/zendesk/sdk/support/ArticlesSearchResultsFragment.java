/*
 * Shows a list of help center articles for one search query. newInstance stores the query in the
 * arguments and onCreate reads it back. Each onResume wraps a new callback in SafeZendeskCallback
 * and starts the search with it, and onPause cancels and drops that callback. A tap on a row
 * passes that row's article to the host activity, which onAttach requires to implement
 * OnArticleListFragmentListener. The contact button opens the contact screen through
 * ContactClickListener.
 */
package com.zendesk.sdk.support;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.R;
import com.zendesk.sdk.model.helpcenter.SearchArticle;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.ui.LoadingState;
import com.zendesk.service.SafeZendeskCallback;

import java.util.List;

/**
 * Lists the articles that a help center search for the query passed to newInstance finds, with a
 * button that opens the contact screen.
 */
public class ArticlesSearchResultsFragment extends SupportListFragment {

    private static final String LOG_TAG = ArticlesSearchResultsFragment.class.getSimpleName();

    /**
     * Arguments key under which newInstance stores the query and from which onCreate reads it.
     */
    private static final String EXTRA_QUERY = "query";

    private String mQuery;

    private OnArticleListFragmentListener mListener;

    /**
     * Assigned only in onResume and set back to null in onPause, so it is non-null only between
     * those two calls; refreshResources hands it to the search.
     */
    private SafeZendeskCallback<List<SearchArticle>> mSearchCallback;

    public static ArticlesSearchResultsFragment newInstance(String query) {
        ArticlesSearchResultsFragment fragment = new ArticlesSearchResultsFragment();
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_QUERY, query);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The log tag, for SearchResultsCallback.
     */
    static String getLogTag() {
        return LOG_TAG;
    }

    @Override
    protected String getErrorMessage() {
        return getString(R.string.articles_search_results_fragment_error_message);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mListener = (OnArticleListFragmentListener) activity;
        } catch (ClassCastException e) {
            // Rethrown with the activity named, so a host that lacks the listener fails as soon as
            // the fragment is attached rather than on the first item click.
            throw new ClassCastException(activity.toString()
                    + " must implement OnArticleListFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments mQuery stays null, and refreshResources then only logs an error
        // instead of searching.
        if (getArguments() != null) {
            mQuery = getArguments().getString(EXTRA_QUERY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_articles_search_results, container, false);
        // The progress and empty views are stored in fields that SupportListFragment declares, not
        // in this class.
        this.mProgressView = root.findViewById(R.id.articles_search_results_fragment_progress);
        this.mEmptyView = root.findViewById(android.R.id.empty);
        root.findViewById(R.id.articles_search_results_fragment_contact)
                .setOnClickListener(new ContactClickListener(this));
        return root;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        if (mListener != null) {
            ListAdapter adapter = l.getAdapter();

            // The item is checked by type before the cast, so a null item or one of another type
            // is logged instead of throwing.
            Object object = adapter.getItem(position);
            if (object instanceof SearchArticle) {
                mListener.onArticleSelected(((SearchArticle) object).getArticle());
            } else {
                Logger.e(LOG_TAG, "Adapter object was not a type of article or was null");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelled before it is cleared, so the search started in the matching onResume no longer
        // reports through this wrapper; the next onResume builds a new one.
        mSearchCallback.cancel();
        mSearchCallback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh wrapper on each resume, because onPause cancelled the previous one.
        mSearchCallback = SafeZendeskCallback.from(new SearchResultsCallback(this));
        refreshResources();
    }

    @Override
    protected void refreshResources() {
        if (this.mQuery != null) {
            // The loading state is set before the request is sent, so the list shows as loading
            // until the callback answers.
            setLoadingState(LoadingState.LOADING);
            ZendeskConfig.INSTANCE.provider()
                    .helpCenterProvider()
                    .searchArticles(mQuery, mSearchCallback);
        } else {
            Logger.e(LOG_TAG, "refreshResources called for null query");
        }
    }
}
