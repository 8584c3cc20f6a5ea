/*
 * Handle that cancels a subscription and reports whether that has happened.
 */
package rx;

public interface Subscription {
    void unsubscribe();

    boolean isUnsubscribed();
}
