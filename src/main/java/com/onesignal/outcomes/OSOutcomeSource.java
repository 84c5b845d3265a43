/*
 * Holds an optional direct and an optional indirect OSOutcomeSourceBody and turns them into one
 * JSONObject. The setters change this instance in place and return it, and toJSONObject reads
 * whichever bodies are set when it is called, so later setter calls change later output.
 */
package com.onesignal.outcomes;

import org.json.JSONException;
import org.json.JSONObject;

public final class OSOutcomeSource {
    private OSOutcomeSourceBody directBody;
    private OSOutcomeSourceBody indirectBody;

    public OSOutcomeSource(OSOutcomeSourceBody directBody, OSOutcomeSourceBody indirectBody) {
        this.directBody = directBody;
        this.indirectBody = indirectBody;
    }

    public final OSOutcomeSourceBody getDirectBody() {
        return directBody;
    }

    public final OSOutcomeSourceBody getIndirectBody() {
        return indirectBody;
    }

    /**
     * Changes this instance in place and returns it so calls can be chained; setIndirectBody works
     * the same way.
     */
    public final OSOutcomeSource setDirectBody(OSOutcomeSourceBody directBody) {
        this.directBody = directBody;
        return this;
    }

    public final OSOutcomeSource setIndirectBody(OSOutcomeSourceBody indirectBody) {
        this.indirectBody = indirectBody;
        return this;
    }

    /**
     * A null body leaves its key out instead of writing a JSON null. With only a direct body set,
     * the result is {"direct": <that body's JSON>} with no "indirect" key; with neither set, it is
     * {}.
     */
    public final JSONObject toJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (directBody != null) {
            jsonObject.put("direct", directBody.toJSONObject());
        }
        if (indirectBody != null) {
            jsonObject.put("indirect", indirectBody.toJSONObject());
        }

        return jsonObject;
    }

    @Override
    public String toString() {
        // OSOutcomeSourceBody does not override toString, so each body prints in the default
        // Object form rather than as its JSON.
        return "OSOutcomeSource{" +
                "directBody=" + directBody +
                ", indirectBody=" + indirectBody +
                '}';
    }
}
