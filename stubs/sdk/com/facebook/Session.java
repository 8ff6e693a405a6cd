// Stand-in for the Facebook SDK 3 Session (sign-in service): opens a session for a local
// identity taken from system properties instead of signing in on Facebook. No network access.
//
// Sign-in (openForRead / openActiveSession) reads, at the moment it is called:
//   facebook.id       the user id (required; unset or blank makes sign-in fail)
//   facebook.username the user name (optional)
//   facebook.email    the e-mail address (optional)
// The state becomes OPENING at once. Then, on the main thread (a post to
// new Handler(Looper.getMainLooper()), so never inside the open call itself):
//   with an id:    state OPENED, access token "token-" + id, the callback gets
//                  (session, OPENED, null);
//   without an id: state CLOSED_LOGIN_FAILED, no token, the callback gets
//                  (session, CLOSED_LOGIN_FAILED, FacebookException("no Facebook identity set")).
// Each callback is called once, for that final state only.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Session {

    /** System property holding the signed-in user's id. */
    public static final String PROPERTY_ID = "facebook.id";
    /** System property holding the signed-in user's user name. */
    public static final String PROPERTY_USERNAME = "facebook.username";
    /** System property holding the signed-in user's e-mail address. */
    public static final String PROPERTY_EMAIL = "facebook.email";

    static final String TAG = "FacebookStandIn";

    /** Called when a session reaches the end of an open attempt. */
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    /** What to open a session with: the calling activity, a callback and permissions. */
    public static final class OpenRequest {
        private StatusCallback callback;

        /** The stand-in signs in without an activity, so it is not kept. */
        public OpenRequest(Activity activity) {
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }

        public StatusCallback getCallback() {
            return callback;
        }

        /** The stand-in grants whatever is asked, so the permissions are not kept. */
        public OpenRequest setPermissions(List<String> permissions) {
            return this;
        }
    }

    private static volatile Session activeSession;

    private final List<StatusCallback> pendingCallbacks = new ArrayList<StatusCallback>();
    private SessionState state = SessionState.CREATED;
    private String accessToken;

    // The identity captured at sign-in; read by Request for the "me" request.
    String userId;
    String userName;
    String email;

    /** A new session in state CREATED. The stand-in keeps no token cache. */
    public Session(Context context) {
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /**
     * Restores a session saved in a Bundle. The stand-in never saves sessions, so this always
     * returns null (the caller then creates a new Session). The second argument stands for the
     * SDK's token caching strategy and is ignored.
     */
    public static Session restoreSession(Context context, Object tokenCachingStrategy,
            StatusCallback callback, Bundle bundle) {
        return null;
    }

    /**
     * Creates a new session, makes it the active one and opens it for read with the callback.
     * With allowLoginUI false nothing is opened (the stand-in has no cached token) and null is
     * returned.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI,
            StatusCallback callback) {
        if (!allowLoginUI) {
            return null;
        }
        Session session = new Session(activity);
        setActiveSession(session);
        session.openForRead(new OpenRequest(activity).setCallback(callback));
        return session;
    }

    /**
     * Signs in with the identity from the system properties (see the file comment). On a session
     * that is already OPENING the callback is added to those called when it finishes; on an
     * opened session the callback is posted at once with the current state; a closed session
     * cannot be reopened (UnsupportedOperationException).
     */
    public final void openForRead(OpenRequest openRequest) {
        StatusCallback callback = openRequest == null ? null : openRequest.getCallback();
        final String id;
        final String name;
        final String mail;
        synchronized (this) {
            switch (state) {
                case CREATED:
                case CREATED_TOKEN_LOADED:
                    break;
                case OPENING:
                    if (callback != null) {
                        pendingCallbacks.add(callback);
                    }
                    // In the SDK, opening a session that already has a pending open request does
                    // not queue the callback: the callbacks get the unchanged state with an
                    // UnsupportedOperationException.
                    return;
                case OPENED:
                case OPENED_TOKEN_UPDATED:
                    if (callback != null) {
                        final StatusCallback cb = callback;
                        final SessionState current = state;
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                cb.call(Session.this, current, null);
                            }
                        });
                    }
                    return;
                default:
                    throw new UnsupportedOperationException(
                            "Cannot open a session in state " + state);
            }
            if (callback != null) {
                pendingCallbacks.add(callback);
            }
            // The SDK also reports the move to OPENING to the session's callbacks, but here no
            // callback ever sees OPENING.
            state = SessionState.OPENING;
            id = readProperty(PROPERTY_ID);
            name = readProperty(PROPERTY_USERNAME);
            mail = readProperty(PROPERTY_EMAIL);
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                finishOpening(id, name, mail);
            }
        });
    }

    private void finishOpening(String id, String name, String mail) {
        final SessionState finalState;
        final Exception exception;
        final List<StatusCallback> callbacks;
        synchronized (this) {
            if (id == null) {
                state = SessionState.CLOSED_LOGIN_FAILED;
                accessToken = null;
                exception = new FacebookException("no Facebook identity set");
                Log.i(TAG, "sign-in failed: no Facebook identity set");
            } else {
                userId = id;
                userName = name;
                email = mail;
                accessToken = "token-" + id;
                state = SessionState.OPENED;
                exception = null;
                Log.i(TAG, "session opened for Facebook id " + id
                        + (Settings.isLoggingBehaviorEnabled(LoggingBehavior.INCLUDE_ACCESS_TOKENS)
                                ? " with token " + accessToken : ""));
            }
            finalState = state;
            callbacks = new ArrayList<StatusCallback>(pendingCallbacks);
            // The SDK keeps callbacks registered for later state changes, while here each one is
            // dropped after this single call.
            pendingCallbacks.clear();
        }
        for (StatusCallback callback : callbacks) {
            callback.call(this, finalState, exception);
        }
    }

    public final synchronized SessionState getState() {
        return state;
    }

    public final synchronized boolean isOpened() {
        return state.isOpened();
    }

    public final synchronized boolean isClosed() {
        return state.isClosed();
    }

    /** "token-" + id once opened; null before that and after a failed sign-in. */
    public final synchronized String getAccessToken() {
        return accessToken;
    }

    /** Always null: the stand-in's sign-in never produces an authorization bundle. */
    public final Bundle getAuthorizationBundle() {
        return null;
    }

    /**
     * The stand-in's sign-in does not go through an activity, so there is never a result for it:
     * this does nothing and returns false.
     */
    public final boolean onActivityResult(Activity currentActivity, int requestCode,
            int resultCode, Intent data) {
        return false;
    }

    private static String readProperty(String key) {
        String value = System.getProperty(key);
        if (value == null) {
            return null;
        }
        value = value.trim();
        return value.isEmpty() ? null : value;
    }

    /** Delivers work on the main thread, later, as the real SDK's callbacks arrive. */
    static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
