/*
 * A null list marks the unsubscribed state. Anything added after that point is unsubscribed
 * immediately.
 */
package rx.internal.util;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * The subscriptions that one Subscriber holds, unsubscribed together, once.
 */
public final class SubscriptionList implements Subscription {
    private List<Subscription> subscriptions = new ArrayList<Subscription>();

    public void add(Subscription s) {
        synchronized (this) {
            if (this.subscriptions != null) {
                this.subscriptions.add(s);
                return;
            }
        }
        // Added after unsubscribe: unsubscribed at once.
        s.unsubscribe();
    }

    @Override
    public void unsubscribe() {
        List<Subscription> held;
        synchronized (this) {
            held = this.subscriptions;
            // Taking the list out under the lock means only one caller gets it, and the children
            // are unsubscribed without holding this lock.
            this.subscriptions = null;
        }
        if (held != null) {
            for (Subscription s : held) {
                s.unsubscribe();
            }
        }
    }

    @Override
    public synchronized boolean isUnsubscribed() {
        return this.subscriptions == null;
    }
}
