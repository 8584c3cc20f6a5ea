package rx.subscriptions;

import rx.Subscription;

/**
 * Holds one subscription at a time; set replaces it without unsubscribing the old one.
 */
public final class MultipleAssignmentSubscription implements Subscription {
    private Subscription current;
    private boolean unsubscribed;

    public void set(Subscription s) {
        synchronized (this) {
            if (!this.unsubscribed) {
                this.current = s;
                return;
            }
        }
        // Already unsubscribed: the new one is unsubscribed at once.
        s.unsubscribe();
    }

    @Override
    public void unsubscribe() {
        Subscription s;
        synchronized (this) {
            if (this.unsubscribed) {
                return;
            }
            this.unsubscribed = true;
            s = this.current;
            this.current = null;
        }
        if (s != null) {
            s.unsubscribe();
        }
    }

    @Override
    public synchronized boolean isUnsubscribed() {
        return this.unsubscribed;
    }
}
