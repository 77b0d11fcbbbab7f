/*
 * Builds each search-result row from the row_article layout and fills its title with the name of
 * the result's article.
 */
package com.zendesk.sdk.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zendesk.sdk.R;
import com.zendesk.sdk.model.helpcenter.SearchArticle;

import java.util.List;

/**
 * Shows one row per found article, with the article's title.
 */
class SearchResultsAdapter extends ArrayAdapter<SearchArticle> {

    SearchResultsAdapter(Context context, List<SearchArticle> data) {
        super(context, R.layout.row_article, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and a new one is inflated only when none is given.
        View row = convertView != null
                ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.row_article, parent, false);
        SearchArticle item = getItem(position);
        // When the item or its article is null, the title is left untouched, so a recycled row
        // keeps its earlier title.
        if (item != null && item.getArticle() != null) {
            ((TextView) row.findViewById(R.id.support_article_title)).setText(item.getArticle().getName());
        }
        return row;
    }
}
