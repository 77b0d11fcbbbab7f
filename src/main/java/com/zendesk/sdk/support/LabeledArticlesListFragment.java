/*
 * Lists the Help Center articles that carry given labels and reports the tapped article to the
 * host activity. newInstance stores the labels as one string argument, and onCreate wraps that
 * string in a ListArticleQuery. Each onResume creates a new callback wrapper and runs listArticles
 * with that query. Results arrive as SearchArticle items shown through SearchResultsAdapter, and a
 * click unwraps the Article before calling OnArticleListFragmentListener.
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
import com.zendesk.sdk.model.helpcenter.ListArticleQuery;
import com.zendesk.sdk.model.helpcenter.SearchArticle;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.ui.LoadingState;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.SafeZendeskCallback;
import com.zendesk.service.ZendeskCallback;
import com.zendesk.util.StringUtils;

import java.util.List;

public class LabeledArticlesListFragment extends SupportListFragment {

    private static final String LOG_TAG = LabeledArticlesListFragment.class.getSimpleName();

    private static final String EXTRA_LABELS = "labels";


    /**
     * Null only when the fragment has no arguments; in that case refreshResources logs an error
     * and skips the request.
     */
    private ListArticleQuery mQuery;

    private OnArticleListFragmentListener mListener;

    /**
     * Created in onResume, then cancelled and set to null in onPause.
     */
    private SafeZendeskCallback<List<SearchArticle>> mLabelArticlesCallback;

    public static LabeledArticlesListFragment newInstance(String labels) {
        LabeledArticlesListFragment fragment = new LabeledArticlesListFragment();
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_LABELS, labels);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The array overload converts the labels with StringUtils.toCsvString and delegates to the
     * string overload.
     */
    public static LabeledArticlesListFragment newInstance(String[] labels) {
        return newInstance(StringUtils.toCsvString(labels));
    }

    private void setupCallback() {
        mLabelArticlesCallback = SafeZendeskCallback.from(new LabeledArticlesCallback());
    }

    private void teardownCallback() {
        mLabelArticlesCallback.cancel();
        mLabelArticlesCallback = null;
    }

    @Override
    protected String getErrorMessage() {
        return getString(R.string.articles_list_fragment_error_message);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mListener = (OnArticleListFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnArticleListFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The query is built whenever arguments exist, even when the labels key is missing and
            // getString returns null.
            String labels = getArguments().getString(EXTRA_LABELS);
            mQuery = new ListArticleQuery();
            mQuery.setLabelNames(labels);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_articles_list, container, false);
        this.mProgressView = root.findViewById(R.id.articles_list_fragment_progress);
        this.mEmptyView = root.findViewById(android.R.id.empty);
        return root;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        if (mListener != null) {
            ListAdapter adapter = l.getAdapter();

            Object object = adapter.getItem(position);
            // Items are SearchArticle wrappers, so the listener receives the Article inside; a
            // null item or any other type is only logged.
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
        teardownCallback();
    }

    @Override
    public void onResume() {
        super.onResume();
        // setupCallback must come first, because the request passes mLabelArticlesCallback, which
        // onPause left null.
        setupCallback();
        refreshResources();
    }

    @Override
    protected void refreshResources() {
        if (this.mQuery != null) {
            // The state is set to LOADING only when a query exists, so a null query leaves the
            // state as it was.
            setLoadingState(LoadingState.LOADING);
            ZendeskConfig.INSTANCE.provider()
                    .helpCenterProvider()
                    .listArticles(mQuery, mLabelArticlesCallback);
        } else {
            Logger.e(LOG_TAG, "refreshResources called for null labels");
        }
    }

    final class LabeledArticlesCallback extends ZendeskCallback {

        private LabeledArticlesListFragment fragment;

        LabeledArticlesCallback() {
            this.fragment = LabeledArticlesListFragment.this;
        }

        @Override
        public final void onError(ErrorResponse error) {
            Logger.w(LOG_TAG, "Failed to fetch articles: " + error.getReason() + " status " + error.getStatus());
            fragment.setLoadingState(LoadingState.ERRORED);
        }

        @Override
        public final void onSuccess(Object response) {
            // The response is cast to SearchArticle items, the same type that onListItemClick
            // unwraps.
            final List<SearchArticle> articles = (List<SearchArticle>) response;

            fragment.setLoadingState(LoadingState.DISPLAYING);

            // The adapter is installed only while the list view and host activity exist; the state
            // has already become DISPLAYING.
            if (fragment.getListView() != null && fragment.getActivity() != null) {
                setListAdapter(new SearchResultsAdapter(getActivity(), articles));
            }
        }
    }

}
