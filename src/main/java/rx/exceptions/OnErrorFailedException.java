package rx.exceptions;

/**
 * Thrown when onError itself throws, so the failure reaches the caller instead of being lost.
 */
public class OnErrorFailedException extends RuntimeException {
    public OnErrorFailedException(String message, Throwable e) {
        super(message, e);
    }
}
