package com.onesignal.outcomes;

import org.json.JSONObject;

/**
 * The outcome source body; toJSONObject() gives what OSOutcomeSource puts under "direct" or
 * "indirect".
 */
public class OSOutcomeSourceBody {
    private final JSONObject body;

    public OSOutcomeSourceBody(JSONObject body) {
        this.body = body;
    }

    public JSONObject toJSONObject() {
        return body;
    }
}
