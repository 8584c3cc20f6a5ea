/*
 * A base subscriber that tracks how many items it has requested and routes those requests to a
 * Producer once one is set. Before a producer arrives, request calls are summed in a counter.
 * setProducer then forwards that total, hands the producer to the parent, or requests without
 * limit. A child may share its parent's subscription list, so that unsubscribing either one
 * affects both.
 */
package rx;

import rx.internal.util.SubscriptionList;

public abstract class Subscriber<T> implements Observer<T>, Subscription {
    private final SubscriptionList subscriptions;
    /**
     * Long.MIN_VALUE means no request has been made yet. This is different from an explicit
     * request for 0.
     */
    private long requested;
    private Producer producer;
    private final Subscriber<?> parent;

    protected Subscriber() {
        this(null, false);
    }

    protected Subscriber(Subscriber<?> parent, boolean shareSubscriptions) {
        this.requested = Long.MIN_VALUE;
        this.parent = parent;
        // The parent's list is shared only when the flag is set and a parent exists. Otherwise the
        // subscriber gets its own list.
        this.subscriptions = !shareSubscriptions || parent == null ? new SubscriptionList() : parent.subscriptions;
    }

    public void onStart() {
    }

    // Accumulates requests made before a producer is set, capping at Long.MAX_VALUE on overflow.
    private void addRequested(long n) {
        if(this.requested == Long.MIN_VALUE) {
            this.requested = n;
        } else {
            // For example, 5 and then 3 give 8. Long.MAX_VALUE - 1 plus 5 overflows to a negative
            // number, which the check below caps at Long.MAX_VALUE.
            long total = this.requested + n;
            if(total < 0L) {
                this.requested = Long.MAX_VALUE;
            } else {
                this.requested = total;
            }
        }

    }

    protected final void request(long n) {
        if(n < 0L) {
            throw new IllegalArgumentException("number requested cannot be negative: " + n);
        } else {
            Producer p;
            synchronized(this) {
                if(this.producer == null) {
                    this.addRequested(n);
                    return;
                }

                p = this.producer;
            }

            // The producer is called outside the lock so that its work does not run while this
            // subscriber is locked.
            p.request(n);
        }
    }

    public void setProducer(Producer p) {
        long toRequest;
        boolean passToParent = false;
        synchronized(this) {
            toRequest = this.requested;
            this.producer = p;
            // With nothing requested yet, the parent decides how much to request.
            if(this.parent != null && toRequest == Long.MIN_VALUE) {
                passToParent = true;
            }
        }

        if(passToParent) {
            this.parent.setProducer(this.producer);
        } else if(toRequest == Long.MIN_VALUE) {
            // No request and no parent means the subscriber accepts everything, so the request is
            // unbounded.
            this.producer.request(Long.MAX_VALUE);
        } else {
            this.producer.request(toRequest);
        }

    }

    public final void add(Subscription s) {
        this.subscriptions.add(s);
    }

    @Override
    public final void unsubscribe() {
        this.subscriptions.unsubscribe();
    }

    @Override
    public final boolean isUnsubscribed() {
        return this.subscriptions.isUnsubscribed();
    }
}
