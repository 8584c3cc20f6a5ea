package rx.exceptions;

public final class Exceptions {
    /**
     * Rethrows what must not be swallowed: an OnErrorFailedException, so that it reaches the
     * caller through outer subscribes, and the JVM's fatal errors. Anything else returns.
     */
    public static void throwIfFatal(Throwable t) {
        if (t instanceof OnErrorFailedException) {
            throw (OnErrorFailedException) t;
        } else if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        } else if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
        } else if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }
}
