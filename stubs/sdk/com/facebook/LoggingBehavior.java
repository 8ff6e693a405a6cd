// Stand-in for the Facebook SDK 3 LoggingBehavior (what the SDK writes to the Android log).
// Only the value this app uses; no network access.
package com.facebook;

public enum LoggingBehavior {
    /** Allow access tokens to appear in log lines. */
    INCLUDE_ACCESS_TOKENS
}
