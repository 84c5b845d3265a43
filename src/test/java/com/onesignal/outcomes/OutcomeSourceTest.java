/*
 * Unit tests for the outcome value types. OSInfluence must hand back exactly what it was built
 * with and refuse a null channel. OSOutcomeSource must write only the bodies currently set, and
 * each setter must change the same instance.
 */
package com.onesignal.outcomes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.onesignal.influence.OSInfluenceChannel;

import org.json.JSONObject;
import org.junit.Test;

public class OutcomeSourceTest {

    @Test
    public void influencePairsAnIdWithItsChannelAndRefusesNull() {
        OSInfluenceChannel channel = new OSInfluenceChannel();
        OSInfluence influence = new OSInfluence("id-1", channel);
        assertSame(channel, influence.getChannel());
        assertEquals("id-1", influence.getInfluenceId());
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> new OSInfluence("id-1", null));
        // Only the message's ending is checked, so whatever prefix the null check adds may change.
        assertTrue(e.getMessage(), e.getMessage().endsWith("OSInfluence.<init>, parameter channel"));
    }

    @Test
    public void sourcePutsOnlyTheBodiesThatAreSetAndChangesInPlace() throws Exception {
        OSOutcomeSourceBody direct = new OSOutcomeSourceBody(new JSONObject().put("notification_ids", "n1"));
        OSOutcomeSourceBody indirect = new OSOutcomeSourceBody(new JSONObject().put("notification_ids", "n2"));
        OSOutcomeSource source = new OSOutcomeSource(null, null);
        assertEquals("{}", source.toJSONObject().toString());
        assertSame(source, source.setDirectBody(direct));
        assertEquals("{\"direct\":{\"notification_ids\":\"n1\"}}", source.toJSONObject().toString());
        // After chaining, direct is null again, so the output must drop the "direct" key rather
        // than write null for it.
        assertSame(source, source.setIndirectBody(indirect).setDirectBody(null));
        assertEquals("{\"indirect\":{\"notification_ids\":\"n2\"}}", source.toJSONObject().toString());
        assertSame(indirect, source.getIndirectBody());
    }
}
