/*
 * Stand-in for the help-centre SDK's contact screen (outside code that can't be had here): a plain
 * activity that the search results' contact button opens.
 */
package com.zendesk.sdk.feedback.ui;

import android.app.Activity;

/**
 * An empty activity that shows nothing, unlike the SDK's contact form.
 */
public class ContactZendeskActivity extends Activity {
}
