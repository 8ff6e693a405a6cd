// Stand-in for the Facebook SDK 3 LoggingBehavior (what the SDK writes to the Android log).
// Only the values this app and the stand-ins use; no network access.
package com.facebook;

public enum LoggingBehavior {
    /** Log each Graph request the stand-in answers. */
    REQUESTS,
    /** Allow access tokens to appear in log lines. */
    INCLUDE_ACCESS_TOKENS
}
