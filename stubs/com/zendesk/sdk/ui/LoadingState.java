/*
 * Stand-in for the help-centre SDK's list loading states (outside code that can't be had here).
 */
package com.zendesk.sdk.ui;

public enum LoadingState {
    LOADING,
    DISPLAYING,
    ERRORED
}
