/*
 * The constructor calls combine once, on an Observable over the workers Broadcast, and keeps the
 * handle from subscribing the Completable it returns. Each createWorker takes a worker from the
 * wrapped scheduler and broadcasts a fresh stream of that worker's actions, which completes when
 * the worker is unsubscribed. Unsubscribing this scheduler only unsubscribes that handle and
 * leaves workers already made untouched.
 */
package rx.internal.schedulers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Completable;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

/**
 * A scheduler over another one whose combine function sees the stream of every worker created;
 * unsubscribing it unsubscribes what combine returned.
 */
public class SchedulerWhen extends Scheduler implements Subscription {
    private final Scheduler actualScheduler;
    private final Broadcast<Observable<Completable>> workers = new Broadcast<Observable<Completable>>();
    private final Subscription subscription;

    public SchedulerWhen(Func1<Observable<Observable<Completable>>, Completable> combine, Scheduler actualScheduler) {
        this.actualScheduler = actualScheduler;
        // combine runs here, before any worker exists; Broadcast does not replay, so a subscriber
        // attached later misses the workers created before it.
        this.subscription = combine.call(Observable.create(this.workers)).subscribe();
    }

    @Override
    public SchedulerWorker createWorker() {
        final SchedulerWorker actualWorker = this.actualScheduler.createWorker();
        // A SchedulerWorker has no way to schedule, so its stream of actions carries none and
        // completes when the worker is unsubscribed.
        final Broadcast<Completable> actions = new Broadcast<Completable>();
        // The stream is broadcast before the worker is returned, so combine's subscribers see it
        // before the caller can use the worker.
        this.workers.onNext(Observable.create(actions));
        return new SchedulerWorker() {
            @Override
            public void unsubscribe() {
                actualWorker.unsubscribe();
                // Broadcast ignores a second onCompleted, so unsubscribing this worker twice
                // completes its stream only once.
                actions.onCompleted();
            }

            @Override
            public boolean isUnsubscribed() {
                return actualWorker.isUnsubscribed();
            }
        };
    }

    @Override
    public void unsubscribe() {
        this.subscription.unsubscribe();
    }

    @Override
    public boolean isUnsubscribed() {
        return this.subscription.isUnsubscribed();
    }

    /**
     * Keeps its subscribers, and hands each value to those still subscribed.
     */
    static final class Broadcast<T> implements Observable.ObservableOnSubscribe<T> {
        /**
         * The copy-on-write list lets onNext and onCompleted iterate over a snapshot while other
         * threads add subscribers.
         */
        private final List<Subscriber<? super T>> subscribers = new CopyOnWriteArrayList<Subscriber<? super T>>();
        /**
         * Volatile, so a subscriber arriving on another thread after completion sees it and is
         * completed at once instead of being added.
         */
        private volatile boolean completed;

        @Override
        public void call(Subscriber<? super T> s) {
            if (this.completed) {
                s.onCompleted();
            } else {
                this.subscribers.add(s);
            }
        }

        void onNext(T t) {
            for (Subscriber<? super T> s : this.subscribers) {
                // Unsubscribed subscribers are skipped here but stay in the list.
                if (!s.isUnsubscribed()) {
                    s.onNext(t);
                }
            }
        }

        void onCompleted() {
            if (this.completed) {
                return;
            }
            this.completed = true;
            for (Subscriber<? super T> s : this.subscribers) {
                if (!s.isUnsubscribed()) {
                    s.onCompleted();
                }
            }
        }
    }
}
