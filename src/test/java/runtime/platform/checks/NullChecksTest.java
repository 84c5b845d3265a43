/*
 * Tests NullChecks. areEqual compares by equals and treats two nulls as equal. checkNotNull and
 * checkParameter throw messages naming the value, or the calling method and parameter. unreachable
 * throws UnreachableException. For each thrown exception, assertStartsAtCaller requires that no
 * stack frame belongs to NullChecks and that the first frame is in this test class, so the trace
 * points at the caller rather than the helper.
 */
package runtime.platform.checks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NullChecksTest {

    @Test
    public void areEqualTakesTwoNullsAsEqual() {
        assertTrue(NullChecks.areEqual(null, null));
        assertFalse(NullChecks.areEqual(null, "a"));
        assertFalse(NullChecks.areEqual("a", null));
        // new String makes a distinct object, so this passes only if areEqual compares by equals,
        // not by identity.
        assertTrue(NullChecks.areEqual("a", new String("a")));
    }

    @Test
    public void checkNotNullNamesTheValueAndStartsAtTheCaller() {
        NullChecks.checkNotNull("set", "value");
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> NullChecks.checkNotNull(null, "value"));
        assertEquals("value must not be null", e.getMessage());
        assertStartsAtCaller(e);
    }

    @Test
    public void checkParameterNamesTheCallingMethodAndTheParameter() {
        NullChecks.checkParameter("set", "name");
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> callWith(null));
        // The method named is callWith, the one that called checkParameter, not the test method or
        // its lambda.
        assertEquals("Parameter specified as non-null is null: method " + getClass().getName() + ".callWith, parameter name", e.getMessage());
        assertStartsAtCaller(e);
    }

    @Test
    public void unreachableThrowsFromTheCaller() {
        assertStartsAtCaller(assertThrows(runtime.UnreachableException.class, () -> NullChecks.unreachable()));
    }

    private static void callWith(Object name) {
        NullChecks.checkParameter(name, "name");
    }

    private static void assertStartsAtCaller(Throwable e) {
        for (StackTraceElement frame : e.getStackTrace()) {
            assertFalse(frame.getClassName().equals(NullChecks.class.getName()));
        }
        assertTrue(e.getStackTrace()[0].getClassName().startsWith(NullChecksTest.class.getName()));
    }
}
