/*
 * Click listener for the contact button on the search results; it starts ContactZendeskActivity
 * from the fragment it was built with.
 */
package com.zendesk.sdk.support;

import android.content.Intent;
import android.view.View;

import com.zendesk.sdk.feedback.ui.ContactZendeskActivity;

/**
* Opens the contact screen when clicked.
*/
final class ContactClickListener implements View.OnClickListener
{
    private ArticlesSearchResultsFragment fragment;

    ContactClickListener(ArticlesSearchResultsFragment fragment)
    {
        super();
        // The fragment is stored so that onClick can use its current activity as the launch
        // context.
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View button) {
        // Intent to open ContactZendeskActivity, started from the fragment.
        Intent contactActivityIntent = new Intent(fragment.getActivity(), ContactZendeskActivity.class);
        // The start goes through the fragment's own startActivity, with the fragment's current
        // activity as the intent's context.
        fragment.startActivity(contactActivityIntent);
    }
}
