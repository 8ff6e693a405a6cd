// Stand-in for the Facebook SDK 3 Response (the answer to a Graph request): its graph object,
// or an error. No network access.
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {
    private final GraphObject graphObject;
    private final FacebookRequestError error;

    Response(GraphObject graphObject, FacebookRequestError error) {
        this.graphObject = graphObject;
        this.error = error;
    }

    /** The answer's properties; null when the request failed. */
    public final GraphObject getGraphObject() {
        return graphObject;
    }

    /** Null on success. */
    public final FacebookRequestError getError() {
        return error;
    }

    @Override
    public String toString() {
        return "Response{graphObject=" + graphObject + ", error=" + error + "}";
    }
}
