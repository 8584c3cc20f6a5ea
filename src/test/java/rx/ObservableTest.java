/*
 * Checks create, subscribe, map and lift through RecordingSubscriber's event log. The cases are:
 * onStart comes first and the subscriber itself is returned; a throwing source becomes onError; an
 * onError that throws reaches the caller. Map is checked for its transformation, its failure path
 * and passing requests through to the source's producer. Lift and asObservable are checked last.
 */
package rx;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import rx.exceptions.OnErrorFailedException;

public class ObservableTest {
    /**
     * Emits the values and then completes, returning early once the subscriber is unsubscribed.
     */
    static Observable<Integer> just(Integer... values) {
        return Observable.create(s -> {
            for (Integer v : values) {
                if (s.isUnsubscribed()) {
                    return;
                }
                s.onNext(v);
            }
            s.onCompleted();
        });
    }

    @Test
    public void subscribeStartsFirstThenDeliversTheSourceValuesOrItsFailure() {
        RecordingSubscriber<Integer> s = new RecordingSubscriber<>();
        Subscription handle = just(1, 2).subscribe(s);
        assertEquals(List.of("start", 1, 2, "done"), s.events);
        // The returned handle is the subscriber itself, not a wrapper around it.
        assertSame(s, handle);

        RuntimeException boom = new RuntimeException("boom");
        RecordingSubscriber<Integer> failed = new RecordingSubscriber<>();
        handle = Observable.<Integer>create(sub -> {
            throw boom;
        }).subscribe(failed);
        assertEquals(List.of("start", boom), failed.events);
        // After onError has been delivered, the subscriber reports unsubscribed.
        assertTrue(handle.isUnsubscribed());
    }

    @Test
    public void anOnErrorThatThrowsReachesTheCallerThroughMap() {
        RuntimeException again = new IllegalStateException("again");
        Subscriber<Integer> s = new RecordingSubscriber<Integer>() {
            @Override
            public void onError(Throwable e) {
                throw again;
            }
        };
        try {
            // The source's exception goes to onError through MapSubscriber, and onError throws
            // again. The caller gets that second exception as the cause of an
            // OnErrorFailedException.
            Observable.<Integer>create(sub -> {
                throw new RuntimeException("boom");
            }).map(x -> x).subscribe(s);
            fail();
        } catch (OnErrorFailedException e) {
            assertSame(again, e.getCause());
        }
    }

    @Test
    public void mapTransformsEachValueAndAThrowingFunctionEndsTheStreamWithOnError() {
        RuntimeException boom = new RuntimeException("boom");
        RecordingSubscriber<String> s = new RecordingSubscriber<>();
        // Values 1 and 2 become "v10" and "v20". At 3 the function throws, so MapSubscriber
        // unsubscribes and sends boom. The source's onCompleted after the last value is dropped by
        // the done flag, so no "done" appears.
        just(1, 2, 3).map(x -> {
            if (x == 3) {
                throw boom;
            }
            return "v" + x * 10;
        }).subscribe(s);
        assertEquals(List.of("start", "v10", "v20", boom), s.events);
        // s shares MapSubscriber's subscription list, so the unsubscribe made there shows here.
        assertTrue(s.isUnsubscribed());
    }

    @Test
    public void requestsMadeBelowMapReachTheSourceProducer() {
        List<Long> requested = new ArrayList<>();
        // The producer records every amount requested of it.
        Observable<Integer> source = Observable.create(s -> s.setProducer(requested::add));
        source.map(x -> x).subscribe(new RecordingSubscriber<Integer>() {
            @Override
            public void onStart() {
                // This request is made before any producer exists; the pending 2 is handed over
                // once the source sets its producer, which reaches s through map.
                request(2);
            }
        });
        assertEquals(List.of(2L), requested);
    }

    @Test
    public void liftHandsTheSourceTheOperatorsSubscriberAndAsObservablePassesThrough() {
        List<Subscriber<?>> seen = new ArrayList<>();
        RecordingSubscriber<Integer> inner = new RecordingSubscriber<>();
        Observable<Integer> source = Observable.create(s -> {
            seen.add(s);
            s.onNext(4);
        });
        RecordingSubscriber<Integer> s = new RecordingSubscriber<>();
        // The operator ignores the downstream subscriber and returns inner, so the source only
        // ever sees inner. lift starts inner because it differs from s, and s receives only its
        // own start.
        source.<Integer>lift(down -> inner).subscribe(s);
        assertEquals(List.of(inner), seen);
        assertEquals(List.of("start", 4), inner.events);
        assertEquals(List.of("start"), s.events);

        Observable<Integer> values = just(1, 2);
        Observable<Integer> hidden = values.asObservable();
        RecordingSubscriber<Integer> t = new RecordingSubscriber<>();
        hidden.subscribe(t);
        // asObservable gives a new Observable that passes on the same events.
        assertNotSame(values, hidden);
        assertEquals(List.of("start", 1, 2, "done"), t.events);
    }
}
