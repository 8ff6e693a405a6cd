// Stand-in for the Facebook SDK 3 Settings (process-wide SDK switches; here only logging).
// No network access.
package com.facebook;

import java.util.EnumSet;
import java.util.Set;

public final class Settings {
    private static final Set<LoggingBehavior> LOGGING = EnumSet.noneOf(LoggingBehavior.class);

    private Settings() {
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        synchronized (LOGGING) {
            LOGGING.add(behavior);
        }
    }

    public static boolean isLoggingBehaviorEnabled(LoggingBehavior behavior) {
        synchronized (LOGGING) {
            return LOGGING.contains(behavior);
        }
    }
}
