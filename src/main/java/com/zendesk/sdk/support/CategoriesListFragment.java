/*
 * Lists the Help Center categories returned by getCategories and passes the id of the tapped one
 * to the host activity through OnCategoryListFragmentListener. The fragment takes no arguments, so
 * every resume requests the same category list. onResume creates a new callback wrapper and calls
 * refreshResources, and onPause cancels that wrapper. The inner CategoriesCallback sets the
 * inherited loading state and, on success, installs a CategoryAdapter made of CategoryRowView
 * rows.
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
import com.zendesk.sdk.model.helpcenter.Category;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.ui.ListRowView;
import com.zendesk.sdk.ui.LoadingState;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.SafeZendeskCallback;
import com.zendesk.service.ZendeskCallback;

import java.util.List;

public class CategoriesListFragment extends SupportListFragment {

    private static final String LOG_TAG = CategoriesListFragment.class.getSimpleName();

    private OnCategoryListFragmentListener mListener;

    /**
     * Wrapper around a CategoriesCallback; it is created in onResume, then cancelled and set to
     * null in onPause.
     */
    private SafeZendeskCallback<List<Category>> mCategoriesCallback;

    public static CategoriesListFragment newInstance() {
        CategoriesListFragment fragment = new CategoriesListFragment();
        Bundle arguments = new Bundle();
        // The arguments bundle stays empty; nothing in this fragment reads from it.
        fragment.setArguments(arguments);
        return fragment;
    }

    private void setupCallback() {
        mCategoriesCallback = SafeZendeskCallback.from(new CategoriesCallback());
    }

    private void teardownCallback() {
        mCategoriesCallback.cancel();
        mCategoriesCallback = null;
    }

    @Override
    protected String getErrorMessage() {
        return getString(R.string.categories_list_fragment_error_message);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to an activity that does not implement OnCategoryListFragmentListener throws a
        // ClassCastException.
        try {
            mListener = (OnCategoryListFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_categories_list, container, false);
        // The layout must provide both the progress view id and android.R.id.empty, because both
        // are stored in fields inherited from SupportListFragment.
        this.mProgressView = root.findViewById(R.id.categories_list_fragment_progress);
        this.mEmptyView = root.findViewById(android.R.id.empty);
        return root;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        if (mListener != null) {
            ListAdapter adapter = l.getAdapter();

            // Items come from the CategoryAdapter set in onSuccess. A null item is skipped, and
            // only the category id, not the whole object, reaches the listener.
            Category category = (Category) adapter.getItem(position);
            if (category != null) {
                mListener.onCategorySelected(category.getId());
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
        // The wrapper is rebuilt before the request, because refreshResources passes
        // mCategoriesCallback and onPause set it to null.
        setupCallback();
        refreshResources();
    }

    @Override
    protected void refreshResources() {
        // No id is needed, so there is no guard here. The LOADING state shows until the callback
        // sets ERRORED or DISPLAYING.
        setLoadingState(LoadingState.LOADING);
        ZendeskConfig.INSTANCE.provider()
                .helpCenterProvider()
                .getCategories(mCategoriesCallback);
    }

    /**
     * Inner callback tied to the enclosing fragment; onSuccess treats the raw response as a List
     * of Category.
     */
    final class CategoriesCallback extends ZendeskCallback {

        private CategoriesListFragment fragment;

        CategoriesCallback() {
            this.fragment = CategoriesListFragment.this;
        }

        @Override
        public final void onError(ErrorResponse error) {
            Logger.w(LOG_TAG, "Failed to fetch categories: " + error.getReason() + " status " + error.getStatus());
            fragment.setLoadingState(LoadingState.ERRORED);
        }

        @Override
        public final void onSuccess(Object response) {
            final List<Category> categories = (List<Category>) response;

            fragment.setLoadingState(LoadingState.DISPLAYING);

            // The adapter is set only while the list view and the activity both exist, since
            // getActivity is null after detaching. The state has already become DISPLAYING either
            // way.
            if (fragment.getListView() != null && fragment.getActivity() != null) {
                setListAdapter(new CategoryAdapter(getActivity(), categories));
            }
        }
    }

    static final class CategoryRowView extends RelativeLayout implements ListRowView {

        private final Context context;
        private TextView titleView;

        public CategoryRowView(Context context) {
            super(context);
            this.context = context;

            // Inflating row_category with this as the root places the layout inside the row, so
            // the title is looked up within the row itself.
            View view = LayoutInflater.from(this.context).inflate(R.layout.row_category, this);

            if (view != null) {
                titleView = (TextView) view.findViewById(R.id.support_category_title);
            }
        }

        public final void setCategory(final Category category) {
            // A null category leaves the earlier title in place on a recycled row.
            if (category != null) {
                titleView.setText(category.getName());
            }
        }

        @Override
        public final void bind(final Object object) {
            // Updates the view with the new object data
            Category c = (Category) object;
            setCategory(c);
        }

        @Override
        public final View getView() {
            return this;
        }
    }

    static final class CategoryAdapter extends ArrayAdapter<Category> {

        public CategoryAdapter(Context context, List<Category> data) {
            super(context, R.layout.row_category, data);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            CategoryRowView view;

            // A convertView is reused only when it is already a CategoryRowView; otherwise a new
            // row is inflated.
            if (convertView instanceof CategoryRowView) {
                view = (CategoryRowView) convertView;
            } else {
                view = new CategoryRowView(getContext());
            }

            // Show the item at this position in the row view
            Category category = getItem(position);
            view.setCategory(category);

            return view.getView();
        }
    }

    /**
     * The host activity must implement this interface, which onAttach enforces; onListItemClick
     * passes it the category id.
     */
    public interface OnCategoryListFragmentListener {
        void onCategorySelected(Long categoryId);
    }

}
