package runtime;

/**
 * Thrown by NullChecks.unreachable() where control should never arrive.
 */
public class UnreachableException extends RuntimeException {
}
