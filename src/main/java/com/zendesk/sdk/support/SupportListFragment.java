package com.zendesk.sdk.support;

import android.app.ListFragment;
import android.view.View;
import android.widget.TextView;

import com.zendesk.sdk.ui.LoadingState;

/**
 * A help center list that loads its items from the help center provider: it shows its progress
 * view while loading, the list once the items have come, and its error message in the empty view
 * when the request failed.
 */
public abstract class SupportListFragment extends ListFragment {

    /**
     * Set by subclasses in onCreateView.
     */
    protected View mProgressView;

    /**
     * The error message is written here only when this view is a TextView.
     */
    protected View mEmptyView;

    /**
     * Returns the message shown when loading the list failed.
     */
    protected abstract String getErrorMessage();

    /**
     * Requests the list's items again.
     */
    protected abstract void refreshResources();

    /**
     * Every state except LOADING hides the progress view. Null views are skipped, so this can run
     * before onCreateView has set them.
     */
    protected void setLoadingState(LoadingState state) {
        if (mProgressView != null) {
            mProgressView.setVisibility(state == LoadingState.LOADING ? View.VISIBLE : View.GONE);
        }
        if (state == LoadingState.ERRORED && getView() != null) {
            // Without an adapter the list shows its empty view, which now holds the message.
            setListAdapter(null);
        }
        // Every other state clears the text, so an empty result shows a blank empty view.
        if (mEmptyView instanceof TextView) {
            ((TextView) mEmptyView).setText(state == LoadingState.ERRORED ? getErrorMessage() : "");
        }
    }
}
