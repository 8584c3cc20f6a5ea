/*
 * Checks Subscriber's request accounting and its unsubscription. Requests made before a producer
 * are summed and handed over when it is set, and later requests go straight through. Sums are
 * capped at Long.MAX_VALUE, and a subscriber that requested nothing asks for Long.MAX_VALUE. A
 * negative request throws, and unsubscribe reaches subscriptions added both before and after it.
 */
package rx;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import rx.internal.util.SubscriptionList;

public class SubscriberTest {
    @Test
    public void requestsBeforeAProducerAccumulateUpToLongMaxValueAndNoneAsksForEverything() {
        List<Long> requested = new ArrayList<>();
        RecordingSubscriber<Integer> s = new RecordingSubscriber<>();
        s.request(5);
        s.request(3);
        s.setProducer(requested::add);
        s.request(2);
        RecordingSubscriber<Integer> capped = new RecordingSubscriber<>();
        capped.request(Long.MAX_VALUE);
        capped.request(1);
        capped.setProducer(requested::add);
        new RecordingSubscriber<Integer>().setProducer(requested::add);
        // 5 + 3 gives 8 at setProducer, and then 2 goes directly. Long.MAX_VALUE + 1 stays at
        // Long.MAX_VALUE, and no request at all also gives Long.MAX_VALUE.
        assertEquals(List.of(8L, 2L, Long.MAX_VALUE, Long.MAX_VALUE), requested);
    }

    @Test(expected = IllegalArgumentException.class)
    public void aNegativeRequestIsRefused() {
        new RecordingSubscriber<Integer>().request(-1);
    }

    @Test
    public void unsubscribeUnsubscribesWhatWasAddedAndWhatIsAddedLater() {
        RecordingSubscriber<Integer> s = new RecordingSubscriber<>();
        Subscription before = new SubscriptionList();
        Subscription after = new SubscriptionList();
        s.add(before);
        assertFalse(s.isUnsubscribed());
        s.unsubscribe();
        s.add(after);
        assertTrue(s.isUnsubscribed());
        assertTrue(before.isUnsubscribed());
        assertTrue(after.isUnsubscribed());
    }
}
