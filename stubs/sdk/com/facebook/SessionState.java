// Stand-in for the Facebook SDK 3 SessionState (the life-cycle states of a sign-in Session).
// Written only from what the app and the other stand-ins use; no network access.
package com.facebook;

public enum SessionState {
    CREATED,
    CREATED_TOKEN_LOADED,
    OPENING,
    OPENED,
    OPENED_TOKEN_UPDATED,
    CLOSED_LOGIN_FAILED,
    CLOSED;

    /** True for OPENED and OPENED_TOKEN_UPDATED. */
    public boolean isOpened() {
        return this == OPENED || this == OPENED_TOKEN_UPDATED;
    }

    /** True for CLOSED_LOGIN_FAILED and CLOSED. */
    public boolean isClosed() {
        return this == CLOSED_LOGIN_FAILED || this == CLOSED;
    }
}
