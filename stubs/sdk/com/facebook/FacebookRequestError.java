// Stand-in for the Facebook SDK 3 FacebookRequestError (why a Graph request failed), as returned
// by Response.getError(). No network access.
package com.facebook;

public final class FacebookRequestError {
    private final String errorMessage;

    public FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "FacebookRequestError: " + errorMessage;
    }
}
