package com.zendesk.sdk.support;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zendesk.logger.Logger;

/**
 * Takes care of generating searches from an EditText.
 * <p/>
 * Responds to key presses, button clicks and clearing the search.
 */
class KeyboardSearchListener implements TextWatcher, View.OnKeyListener, TextView.OnEditorActionListener
{
    /**
     * The listener watches the text for clearing and turns the IME search action or an
     * Enter/DPAD-center key press into onSearchRequested.
     */
    private static final String LOG_TAG = KeyboardSearchListener.class.getSimpleName();

    private final TextView searchTextView;

    private final Searchable searchable;

    /**
     * Use this class to register callbacks for EditText, in order to generate a search.
     *
     * @param searchTextView The TextView where text is entered
     * @param searchable     The search callbacks, for requesting and cancelling searching
     */
    public KeyboardSearchListener(TextView searchTextView, Searchable searchable)
    {
        this.searchTextView = searchTextView;
        this.searchable = searchable;

        // Register listeners to the EditText
        this.searchTextView.setOnKeyListener(this);
        this.searchTextView.setOnEditorActionListener(this);
        this.searchTextView.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
    {
        /* No Op */
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
    {
        // Fires onSearchCleared on every change that leaves the text empty, including programmatic
        // clears.
        if (s != null && s.length() == 0 && searchable != null) {
            Logger.d(LOG_TAG, "No text entered, will trigger onSearchCleared");

            searchable.onSearchCleared();
        }
    }

    @Override
    public void afterTextChanged(final Editable s)
    {
        /* No Op */
    }

    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event)
    {
        // Only the IME search action is consumed; returning false for other actions leaves them to
        // the default handling.
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {

            // The query is sent as typed, untrimmed, and may be empty.
            String query = searchTextView.getText().toString();

            Logger.d(LOG_TAG, "Software keyboard triggered search");


            if (this.searchable != null) {
                Logger.d(LOG_TAG, "Search requested for: " + query);
                this.searchable.onSearchRequested(query);
            }

            return true;
        }

        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Acting only on ACTION_DOWN stops the matching ACTION_UP from requesting a second search.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER: {
                    String query = searchTextView.getText().toString();

                    Logger.d(LOG_TAG, "Hardware keyboard triggered search");

                    if (searchable != null) {
                        this.searchable.onSearchRequested(query);
                    }

                    // The key is consumed even when searchable is null, so Enter never reaches the
                    // view's default handling.
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Interface to implement for searchable objects
     */
    public interface Searchable
    {

        void onSearchRequested(String query);

        void onSearchCleared();
    }
}
