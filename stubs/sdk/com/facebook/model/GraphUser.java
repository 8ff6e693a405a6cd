// Stand-in for the Facebook SDK 3 GraphUser (the signed-in user as answered by the "me"
// request). Reads the JSON properties id, first_name, last_name, birthday and location. No
// network access.
package com.facebook.model;

import org.json.JSONObject;

/**
 * A concrete class built from JSON here; in SDK 3 GraphUser is an interface obtained through
 * GraphObject.Factory.
 */
public class GraphUser extends GraphObject {

    public GraphUser(JSONObject json) {
        super(json);
    }

    public String getId() {
        return string("id");
    }

    public String getFirstName() {
        return string("first_name");
    }

    public String getLastName() {
        return string("last_name");
    }

    public String getBirthday() {
        return string("birthday");
    }

    /** The user's location as a graph object, or null when the answer has none. */
    public GraphObject getLocation() {
        JSONObject location = getInnerJSONObject().optJSONObject("location");
        return location == null ? null : new GraphObject(location);
    }

    private String string(String key) {
        Object value = getProperty(key);
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }
}
