package com.onesignal.y3.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.onesignal.w3.c.b_2;

import org.json.JSONObject;
import org.junit.Test;

public class OutcomeSourceTest {

    @Test
    public void influencePairsAnIdWithItsChannelAndRefusesNull() {
        b_2 channel = new b_2();
        a_2 influence = new a_2("id-1", channel);
        assertSame(channel, influence.a());
        assertEquals("id-1", influence.b());
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> new a_2("id-1", null));
        assertTrue(e.getMessage(), e.getMessage().endsWith("a_2.<init>, parameter channel"));
    }

    @Test
    public void sourcePutsOnlyTheBodiesThatAreSetAndChangesInPlace() throws Exception {
        e direct = new e(new JSONObject().put("notification_ids", "n1"));
        e indirect = new e(new JSONObject().put("notification_ids", "n2"));
        d_2 source = new d_2(null, null);
        assertEquals("{}", source.e().toString());
        assertSame(source, source.c(direct));
        assertEquals("{\"direct\":{\"notification_ids\":\"n1\"}}", source.e().toString());
        assertSame(source, source.d(indirect).c(null));
        assertEquals("{\"indirect\":{\"notification_ids\":\"n2\"}}", source.e().toString());
        assertSame(indirect, source.b());
    }
}
