// Stand-in for the Facebook SDK 3 Request (Graph API calls). Only the "me" request is provided,
// and it is answered locally from the identity the Session signed in with. No network access.
//
// executeAsync() posts the answer to the main thread (new Handler(Looper.getMainLooper())).
// With an opened session the callback gets a GraphUser and a Response whose graph object holds
// "id" and, when they were set at sign-in, "username" and "email". Names, birthday and location
// are never set.
// With no session or one that is not opened the callback gets a null user and a Response with a
// null graph object and an error.
package com.facebook;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {

    /** Called with the answer to a "me" request. */
    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private final Session session;
    private final GraphUserCallback callback;

    private Request(Session session, GraphUserCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    /** Answers the request later on the main thread. */
    public final void executeAsync() {
        // Returns nothing here, unlike the SDK, where executeAsync() returns the RequestAsyncTask
        // that runs the call.
        Session.postToMain(new Runnable() {
            @Override
            public void run() {
                deliver();
            }
        });
    }

    private void deliver() {
        GraphUser user = null;
        Response response;
        if (session == null || !session.isOpened()) {
            response = new Response(null,
                    new FacebookRequestError("Session is not open"));
        } else {
            JSONObject json = meJson(session);
            user = new GraphUser(json);
            response = new Response(new GraphObject(json), null);
        }
        if (callback != null) {
            callback.onCompleted(user, response);
        }
    }

    private static JSONObject meJson(Session session) {
        String id;
        String userName;
        String email;
        synchronized (session) {
            id = session.userId;
            userName = session.userName;
            email = session.email;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            if (userName != null) {
                json.put("username", userName);
            }
            if (email != null) {
                json.put("email", email);
            }
        } catch (JSONException e) {
            throw new FacebookException("could not build the me answer", e);
        }
        return json;
    }
}
