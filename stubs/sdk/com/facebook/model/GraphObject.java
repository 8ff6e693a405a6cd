// Stand-in for the Facebook SDK 3 GraphObject (a Graph API answer as typed properties over its
// JSON). Here a plain class wrapping a JSONObject. No network access.
package com.facebook.model;

import org.json.JSONObject;

/**
 * A class here, whereas in the SDK GraphObject is an interface.
 */
public class GraphObject {
    private final JSONObject json;

    public GraphObject(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    /** The property's value, or null when it is absent. */
    public Object getProperty(String propertyName) {
        return json.opt(propertyName);
    }

    public JSONObject getInnerJSONObject() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
