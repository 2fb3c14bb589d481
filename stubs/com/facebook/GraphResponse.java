// Stand-in for the Facebook SDK's GraphResponse: either an error message or the JSON answer.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final String error;
    private final JSONObject jsonObject;

    GraphResponse(String error, JSONObject jsonObject) {
        this.error = error;
        this.jsonObject = jsonObject;
    }

    /**
     * The SDK returns a FacebookRequestError, not text.
     */
    public String getError() {
        return error;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
