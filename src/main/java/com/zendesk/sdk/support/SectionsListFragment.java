/*
 * Lists the Help Center sections of one category and reports the id of the tapped section to the
 * host activity. The category id goes from newInstance through the arguments into mCategoryId in
 * onCreate. Each onResume creates a callback wrapper and calls getSections with that id, and
 * onPause cancels the wrapper. SectionsCallback sets the inherited loading state and, on success,
 * installs a SectionAdapter whose SectionRowView rows show section names.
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
import com.zendesk.sdk.model.helpcenter.Section;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.ui.ListRowView;
import com.zendesk.sdk.ui.LoadingState;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.SafeZendeskCallback;
import com.zendesk.service.ZendeskCallback;

import java.util.List;

public class SectionsListFragment extends SupportListFragment {

    private static final String LOG_TAG = SectionsListFragment.class.getSimpleName();

    /**
     * Arguments key that newInstance writes and onCreate reads.
     */
    private static final String ARG_CATEGORY_ID = "categoryId";

    private Long mCategoryId;

    private OnSectionListFragmentListener mListener;

    /**
     * Wrapper around a SectionsCallback; it is created in onResume, then cancelled and set to null
     * in onPause.
     */
    private SafeZendeskCallback<List<Section>> mCategoriesCallback;

    public static SectionsListFragment newInstance(Long categoryId) {
        SectionsListFragment fragment = new SectionsListFragment();
        Bundle arguments = new Bundle();
        // putLong stores a primitive long, and onCreate boxes it back into a Long.
        arguments.putLong(ARG_CATEGORY_ID, categoryId);
        fragment.setArguments(arguments);
        return fragment;
    }

    private void setupCallback() {
        mCategoriesCallback = SafeZendeskCallback.from(new SectionsCallback());
    }

    private void teardownCallback() {
        mCategoriesCallback.cancel();
        mCategoriesCallback = null;
    }

    @Override
    protected String getErrorMessage() {
        return getString(R.string.sections_list_fragment_error_message);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement OnSectionListFragmentListener, or attaching throws
            // a ClassCastException naming the activity.
            mListener = (OnSectionListFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnSectionListFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // mCategoryId remains null when there are no arguments or no category id key.
            if (getArguments().containsKey(ARG_CATEGORY_ID)) {
                this.mCategoryId = getArguments().getLong(ARG_CATEGORY_ID);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sections_list, container, false);
        this.mProgressView = root.findViewById(R.id.sections_list_fragment_progress);
        this.mEmptyView = root.findViewById(android.R.id.empty);
        return root;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        if (mListener != null) {
            ListAdapter adapter = l.getAdapter();

            // Items come from the SectionAdapter set in onSuccess. A null item is skipped, and
            // only the section id is passed to the listener.
            Section item = (Section) adapter.getItem(position);
            if (item != null) {
                mListener.onSectionSelected(item.getId());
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
        // The new wrapper must exist before refreshResources passes it to getSections, because
        // onPause cleared the field.
        setupCallback();
        refreshResources();
    }

    @Override
    protected void refreshResources() {
        // mCategoryId is passed exactly as stored, which is null when no category id argument was
        // supplied.
        setLoadingState(LoadingState.LOADING);
        ZendeskConfig.INSTANCE.provider()
                .helpCenterProvider()
                .getSections(mCategoryId, mCategoriesCallback);
    }

    /**
     * Inner callback bound to the enclosing fragment; onSuccess casts the raw response to a List
     * of Section.
     */
    final class SectionsCallback extends ZendeskCallback {

        private SectionsListFragment fragment;

        SectionsCallback() {
            this.fragment = SectionsListFragment.this;
        }

        @Override
        public final void onError(ErrorResponse error) {
            Logger.w(LOG_TAG, "Failed to fetch sections: " + error.getReason() + " status " + error.getStatus());
            fragment.setLoadingState(LoadingState.ERRORED);
        }

        @Override
        public final void onSuccess(Object response) {
            final List<Section> sections = (List<Section>) response;

            fragment.setLoadingState(LoadingState.DISPLAYING);

            // The state becomes DISPLAYING first. The SectionAdapter is set only while the list
            // view and the activity are present, since getActivity is null after detaching.
            if (fragment.getListView() != null && fragment.getActivity() != null) {
                setListAdapter(new SectionAdapter(getActivity(), sections));
            }
        }
    }

    static final class SectionRowView extends RelativeLayout implements ListRowView {

        private final Context context;
        private TextView titleView;

        public SectionRowView(Context context) {
            super(context);
            this.context = context;

            // Inflating row_section with this as the root puts the layout inside the row, so
            // titleView is found within the row.
            View view = LayoutInflater.from(this.context).inflate(R.layout.row_section, this);

            if (view != null) {
                titleView = (TextView) view.findViewById(R.id.support_section_title);
            }
        }

        public final void setSection(
                final Section section
        ) {
            // A null section leaves the title as it was, so a recycled row keeps its old text.
            if (section != null) {
                titleView.setText(section.getName());
            }
        }

        @Override
        public final void bind(final Object object) {
            // Update the view with the new object data
            Section s = (Section) object;
            setSection(s);
        }

        @Override
        public final View getView() {
            return this;
        }
    }

    static final class SectionAdapter extends ArrayAdapter<Section> {

        public SectionAdapter(Context context, List<Section> data) {
            super(context, R.layout.row_section, data);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {

            SectionRowView view;

            // Only a recycled SectionRowView is reused; a null or other convertView gets a new
            // row.
            if (convertView instanceof SectionRowView) {
                view = (SectionRowView) convertView;
            } else {
                view = new SectionRowView(getContext());
            }

            // Show the item at this position in the row view
            Section section = getItem(position);
            view.setSection(section);

            return view.getView();
        }
    }

    /**
     * The host activity must implement this interface; onAttach casts the activity to it, and
     * onListItemClick calls it with the section id.
     */
    public interface OnSectionListFragmentListener {
        void onSectionSelected(Long sectionId);
    }

}
