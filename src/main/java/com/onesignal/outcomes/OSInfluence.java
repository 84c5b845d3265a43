/*
 * Holds one id and one channel, checked for null on construction and afterwards only read through
 * the two getters.
 */
package com.onesignal.outcomes;

import com.onesignal.influence.OSInfluenceChannel;

/**
 * Pairs an influence id with its channel; both are final once built.
 */
public class OSInfluence {
    private final String influenceId;
    private final OSInfluenceChannel channel;

    public OSInfluence(String influenceId, OSInfluenceChannel channel) {
        // A null influenceId or channel throws IllegalArgumentException naming the parameter, so
        // no instance can hold null.
        runtime.platform.checks.NullChecks.checkParameter(influenceId, "influenceId");
        runtime.platform.checks.NullChecks.checkParameter(channel, "channel");
        this.influenceId = influenceId;
        this.channel = channel;
    }

    public OSInfluenceChannel getChannel() {
        return channel;
    }

    public String getInfluenceId() {
        return influenceId;
    }
}
