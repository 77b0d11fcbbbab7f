/*
 * Shows the Help Center articles of one section as a list and reports the tapped article to the
 * host activity. The section id goes from newInstance into the fragment arguments, and onCreate
 * reads it back into mSectionId. Each onResume builds a fresh callback wrapper and asks the help
 * center provider for that section's articles, and onPause cancels the wrapper. The inner callback
 * moves the inherited loading state to ERRORED or DISPLAYING, and on success it installs an
 * ArticleAdapter whose ArticleRowView rows show each article's name.
 */
package com.zendesk.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.R;
import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.ui.ListRowView;
import com.zendesk.sdk.ui.LoadingState;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.SafeZendeskCallback;
import com.zendesk.service.ZendeskCallback;

import java.util.List;

public class ArticlesListFragment extends SupportListFragment {

    private static final String LOG_TAG = ArticlesListFragment.class.getSimpleName();

    /**
     * Bundle key that newInstance writes the section id under and onCreate reads it from.
     */
    private static final String EXTRA_SECTION_ID = "sectionId";

    private Long mSectionId;

    private OnArticleListFragmentListener mListener;

    /**
     * Wrapper around an ArticlesCallback that is created in onResume, then cancelled and set to
     * null in onPause, so it is null while the fragment is paused.
     */
    private SafeZendeskCallback<List<Article>> mArticlesCallback;

    /**
     * The framework restores the arguments bundle when the fragment is recreated, so onCreate can
     * always read the id back from it.
     */
    public static ArticlesListFragment newInstance(Long sectionId) {
        ArticlesListFragment fragment = new ArticlesListFragment();
        Bundle arguments = new Bundle();
        arguments.putLong(EXTRA_SECTION_ID, sectionId);
        fragment.setArguments(arguments);
        return fragment;
    }

    private void setupCallback() {
        mArticlesCallback = SafeZendeskCallback.from(new ArticlesCallback());
    }

    /**
     * Runs after setupCallback in the lifecycle. It cancels the current wrapper and clears the
     * field, and onResume creates a new one before the next request.
     */
    private void teardownCallback() {
        mArticlesCallback.cancel();
        mArticlesCallback = null;
    }

    @Override
    protected String getErrorMessage() {
        return getString(R.string.articles_list_fragment_error_message);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement OnArticleListFragmentListener; if it does not,
        // attaching fails with a ClassCastException whose message names the activity.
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
        // mSectionId stays null when there are no arguments or no section id key. In that case
        // refreshResources only logs an error and starts no request.
        if (getArguments() != null) {
            if (getArguments().containsKey(EXTRA_SECTION_ID)) {
                this.mSectionId = getArguments().getLong(EXTRA_SECTION_ID);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_articles_list, container, false);
        // Stores the layout's progress and empty views in fields inherited from
        // SupportListFragment, so the layout must contain both ids.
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
            // instanceof is also false for a null item, so a missing row is logged instead of
            // being passed to the listener.
            if (object instanceof Article) {
                mListener.onArticleSelected((Article) object);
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
        // setupCallback must run before refreshResources, because onPause left the callback field
        // null and the request passes that field.
        setupCallback();
        refreshResources();
    }

    @Override
    protected void refreshResources() {
        if (this.mSectionId != null) {
            // The state is set to LOADING before the request and stays there until the callback
            // replaces it with ERRORED or DISPLAYING.
            setLoadingState(LoadingState.LOADING);
            ZendeskConfig.INSTANCE.provider()
                    .helpCenterProvider()
                    .getArticles(mSectionId, mArticlesCallback);
        } else {
            Logger.e(LOG_TAG, "refreshResources called for null section id");
        }
    }

    /**
     * Inner callback bound to the enclosing fragment; onSuccess casts the raw response to a List
     * of Article without checking it.
     */
    final class ArticlesCallback extends ZendeskCallback {

        private ArticlesListFragment fragment;

        ArticlesCallback() {
            this.fragment = ArticlesListFragment.this;
        }

        @Override
        public final void onError(ErrorResponse error) {
            Logger.w(LOG_TAG, "Failed to fetch articles: " + error.getReason() + " status " + error.getStatus());
            fragment.setLoadingState(LoadingState.ERRORED);
        }

        @Override
        public final void onSuccess(Object response) {
            final List<Article> articles = (List<Article>) response;

            fragment.setLoadingState(LoadingState.DISPLAYING);

            // The state is switched to DISPLAYING first. The adapter is installed only while the
            // list view and the host activity both exist, because getActivity returns null once
            // the fragment is detached.
            if (fragment.getListView() != null && fragment.getActivity() != null) {
                setListAdapter(new ArticleAdapter(getActivity(), articles));
            }
        }
    }

    static final class ArticleRowView extends RelativeLayout implements ListRowView {

        private final Context context;
        private TextView titleView;

        public ArticleRowView(Context context) {
            super(context);
            this.context = context;

            // Inflating with this as the root attaches row_article inside the row and returns the
            // row itself, so titleView is looked up within it.
            View view = LayoutInflater.from(this.context).inflate(R.layout.row_article, this);

            if (view != null) {
                titleView = (TextView) view.findViewById(R.id.support_article_title);
            }
        }

        public final void setArticle(final Article article) {
            // A null article leaves the title unchanged, so a recycled row would keep its previous
            // text.
            if (article != null) {
                titleView.setText(article.getName());
            }
        }

        @Override
        public final void bind(final Object object) {
            // Update the view with the new object data
            Article a = (Article) object;
            setArticle(a);
        }

        @Override
        public final View getView() {
            return this;
        }
    }

    static final class ArticleAdapter extends ArrayAdapter<Article> {

        public ArticleAdapter(Context context, List<Article> data) {
            super(context, R.layout.row_section, data);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ArticleRowView view;

            // Only a recycled ArticleRowView is reused; a null or different convertView gets a new
            // row.
            if (convertView instanceof ArticleRowView) {
                view = (ArticleRowView) convertView;
            } else {
                view = new ArticleRowView(getContext());
            }

            // Show the item at this position in the row view
            Article article = getItem(position);
            view.setArticle(article);

            return view.getView();
        }
    }

}
