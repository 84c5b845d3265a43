package com.onesignal.y3.b;

import org.json.JSONObject;

/**
 * The outcome source body; e() gives what d_2 puts under "direct" or "indirect".
 */
public class e {
    private final JSONObject a;

    public e(JSONObject body) {
        this.a = body;
    }

    public JSONObject e() {
        return a;
    }
}
