/*
 * Uses rx from a caller's side and prints the results. Three numbers are squared through map and
 * asObservable with a request of three. A Completable completes at once. A SchedulerWhen's combine
 * counts the workers it sees before and after the scheduler is unsubscribed.
 */
package rx;

import rx.internal.schedulers.SchedulerWhen;
import rx.subscriptions.Subscriptions;

/**
 * A caller of rx: values through create, map and asObservable, a Completable, and Scheduler.when.
 */
public class RxExample {
    public static void main(String[] args) {
        Observable<Integer> numbers = Observable.create(s -> {
            for (int i = 1; i <= 3 && !s.isUnsubscribed(); i++) {
                s.onNext(i);
            }
            s.onCompleted();
        });
        RecordingSubscriber<Integer> squares = new RecordingSubscriber<Integer>() {
            @Override
            public void onStart() {
                super.onStart();
                request(3);
            }
        };
        numbers.map(x -> x * x).asObservable().subscribe(squares);
        System.out.println("squares: " + squares.events);

        Subscription done = Completable.create(s -> {
            s.onSubscribe(Subscriptions.unsubscribed());
            s.onCompleted();
        }).subscribe();
        System.out.println("completable done, handle unsubscribed: " + done.isUnsubscribed());

        int[] workers = {0};
        // combine hands the counting subscriber to onSubscribe as the Completable's subscription,
        // so unsubscribing when also unsubscribes the counter.
        SchedulerWhen when = new SchedulerTest.PlainScheduler().when(w -> Completable.create(cs -> {
            Subscriber<Observable<Completable>> counter = new RecordingSubscriber<Observable<Completable>>() {
                @Override
                public void onNext(Observable<Completable> worker) {
                    workers[0]++;
                }
            };
            cs.onSubscribe(counter);
            w.subscribe(counter);
        }));
        when.createWorker();
        when.createWorker();
        System.out.println("workers seen by combine: " + workers[0]);
        // The counter is now unsubscribed and Broadcast skips it, so the third worker leaves the
        // count at 2.
        when.unsubscribe();
        when.createWorker();
        System.out.println("workers seen after unsubscribe: " + workers[0]);
    }
}
