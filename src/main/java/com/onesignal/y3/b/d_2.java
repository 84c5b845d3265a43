package com.onesignal.y3.b;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the direct and indirect bodies; either may be null.
 */
public final class d_2 {
    private e a;
    private e b;

    public d_2(e directBody, e indirectBody) {
        this.a = directBody;
        this.b = indirectBody;
    }

    public final e a() {
        return a;
    }

    public final e b() {
        return b;
    }

    /**
     * Changes this instance in place and returns it so calls can be chained; d() works the same
     * way.
     */
    public final d_2 c(e directBody) {
        this.a = directBody;
        return this;
    }

    public final d_2 d(e indirectBody) {
        this.b = indirectBody;
        return this;
    }

    /**
     * A null body leaves its key out, so with both null the result is an empty object.
     */
    public final JSONObject e() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (a != null) {
            jsonObject.put("direct", a.e());
        }
        if (b != null) {
            jsonObject.put("indirect", b.e());
        }

        return jsonObject;
    }

    @Override
    public String toString() {
        return "OSOutcomeSource{" +
                "directBody=" + a +
                ", indirectBody=" + b +
                '}';
    }
}
