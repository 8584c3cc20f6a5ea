/*
 * Checks a SchedulerWhen built over a plain scheduler. combine sees each worker as it is created,
 * and a worker's action stream completes when that worker is unsubscribed. Once the SchedulerWhen
 * is unsubscribed, combine sees no further workers.
 */
package rx;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

import rx.internal.schedulers.SchedulerWhen;

public class SchedulerTest {
    /** A scheduler of the caller's own, whose workers only know whether they were unsubscribed. */
    static class PlainScheduler extends Scheduler {
        @Override
        public SchedulerWorker createWorker() {
            return new SchedulerWorker() {
                boolean unsubscribed;

                @Override
                public void unsubscribe() {
                    unsubscribed = true;
                }

                @Override
                public boolean isUnsubscribed() {
                    return unsubscribed;
                }
            };
        }
    }

    @Test
    public void whenShowsCombineEveryWorkerUntilItIsUnsubscribed() {
        RecordingSubscriber<Observable<Completable>> workers = new RecordingSubscriber<>();
        RecordingSubscriber<Completable> actions = new RecordingSubscriber<>();
        PlainScheduler plain = new PlainScheduler();
        SchedulerWhen when = plain.when(w -> Completable.create(cs -> {
            cs.onSubscribe(workers);
            w.subscribe(workers);
        }));

        Scheduler.SchedulerWorker first = when.createWorker();
        when.createWorker();
        // The three events are "start" plus one action stream for each of the two workers.
        assertEquals(3, workers.events.size());
        ((Observable<Completable>) workers.events.get(1)).subscribe(actions);
        first.unsubscribe();
        assertTrue(first.isUnsubscribed());
        assertEquals(List.of("start", "done"), actions.events);

        when.unsubscribe();
        when.createWorker();
        assertTrue(when.isUnsubscribed());
        // The recorder was the Completable's subscription, so it was unsubscribed and Broadcast
        // skipped the third worker.
        assertEquals(3, workers.events.size());
    }
}
