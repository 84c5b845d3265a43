package com.onesignal.y3.b;

/**
 * Pairs an influence id with its channel; both are final once built.
 */
public class a_2 {
    private final String a;
    private final com.onesignal.w3.c.b_2 b;

    public a_2(String influenceId, com.onesignal.w3.c.b_2 channel) {
        runtime.platform.checks.NullChecks.checkParameter(influenceId, "influenceId");
        runtime.platform.checks.NullChecks.checkParameter(channel, "channel");
        this.a = influenceId;
        this.b = channel;
    }

    /**
     * a() returns the channel and b() the id, the reverse of the field letters.
     */
    public com.onesignal.w3.c.b_2 a() {
        return b;
    }

    public String b() {
        return a;
    }
}
