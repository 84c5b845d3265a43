/*
 * Static helpers that throw when a value is null or when code reaches a point it should not.
 * Before throwing, each one passes its exception through trimStack so the trace starts at the
 * caller rather than inside this class. A null check on a value raises IllegalStateException, a
 * null parameter raises IllegalArgumentException naming the calling method, and unreachable raises
 * runtime.UnreachableException.
 */
package runtime.platform.checks;

import java.util.Arrays;

public class NullChecks {
    private NullChecks() {}

    
    /**
     * Two nulls are equal and a null never equals a non-null; otherwise a.equals(b) decides.
     */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
    
    
    public static void checkNotNull(Object value, String valueName) {
        if (value == null) {
            throw attachCaller(new IllegalStateException(valueName + " must not be null"));
        }
    }
    
    
    public static void checkParameter(Object value, String valueName) {
        if (value == null) {
            throwNullParam(valueName);
        }
    }
    
    private static <T extends Throwable> T attachCaller(T e) {
        return trimStack(e, NullChecks.class.getName());
    }

    /**
     * Keeps frames after the last frame of the caller's class. For [NullChecks.throwNullParam,
     * NullChecks.checkParameter, User.run], originIndex is 1, so the trace starts at User.run.
     * With no match, originIndex stays -1 and the whole trace is kept.
     */
    static <T extends Throwable> T trimStack(T throwable, String caller) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int originIndex = -1;
        int elementCount = stackTrace.length;
        for (int i = 0; i < elementCount; i++) {
            if (caller.equals(stackTrace[i].getClassName())) {
                originIndex = i;
            }
        }
        int trimmedDepth = originIndex + 1; // Drop every frame up to and including the last one of the given class.
        throwable.setStackTrace(Arrays.copyOfRange(stackTrace, trimmedDepth, elementCount));
        return throwable;
    }
    
    public static void unreachable() {
        throw attachCaller(new runtime.UnreachableException());
    }
    

    private static void throwNullParam(String name) {
        // Frame 3 is the method that passed the null parameter.
        final StackTraceElement element = Thread.currentThread().getStackTrace()[3];
        // The fixed index assumes throwNullParam is called directly from checkParameter, and
        // checkParameter directly from the checked method.
        final String caller = element.getClassName();
        final String method = element.getMethodName();
        // The result reads like "method com.Foo.bar, parameter id".
        final String msg = "Parameter specified as non-null is null: method " + caller + "." + method+", parameter "+name;
        throw attachCaller(new IllegalArgumentException(msg));
    }
}
