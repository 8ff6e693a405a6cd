// Stand-in for the Facebook SDK 3 FacebookOperationCanceledException (the user backed out of a
// sign-in or dialog).
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
    private static final long serialVersionUID = 1L;

    public FacebookOperationCanceledException() {
        super();
    }

    public FacebookOperationCanceledException(String message) {
        super(message);
    }
}
