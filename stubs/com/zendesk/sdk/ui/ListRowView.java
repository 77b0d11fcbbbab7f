/*
 * Stand-in for the help-centre SDK's list row contract (outside code that can't be had here).
 */
package com.zendesk.sdk.ui;

import android.view.View;

public interface ListRowView {
    void bind(Object object);

    View getView();
}
