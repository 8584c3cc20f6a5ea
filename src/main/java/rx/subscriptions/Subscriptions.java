/*
 * Provides one shared Subscription that always reports unsubscribed and whose unsubscribe does
 * nothing.
 */
package rx.subscriptions;

import rx.Subscription;

public final class Subscriptions {
    private static final Subscription UNSUBSCRIBED = new Subscription() {
        @Override
        public void unsubscribe() {
        }

        @Override
        public boolean isUnsubscribed() {
            return true;
        }
    };

    public static Subscription unsubscribed() {
        return UNSUBSCRIBED;
    }
}
