/*
 * Checks the handle Completable.subscribe returns. Unsubscribing it reaches the upstream
 * subscription given to onSubscribe, and completion leaves it unsubscribed. An exception thrown by
 * the onSubscribe function reaches the caller as a NullPointerException whose cause is that
 * exception.
 */
package rx;

import static org.junit.Assert.*;

import org.junit.Test;

import rx.internal.util.SubscriptionList;

public class CompletableTest {
    @Test
    public void theFireAndForgetHandleCancelsUpstreamAndCompletionUnsubscribesIt() {
        // A SubscriptionList serves as an upstream whose state can be read back afterwards.
        Subscription upstream = new SubscriptionList();
        Subscription handle = Completable.create(s -> s.onSubscribe(upstream)).subscribe();
        assertFalse(handle.isUnsubscribed());
        handle.unsubscribe();
        assertTrue(upstream.isUnsubscribed());

        Subscription completed = Completable.EMPTY.subscribe();
        assertTrue(completed.isUnsubscribed());
    }

    @Test
    public void aThrowingOnSubscribeSurfacesAsNullPointerExceptionWithItsCause() {
        RuntimeException boom = new RuntimeException("boom");
        try {
            Completable.create(s -> {
                throw boom;
            }).subscribe();
            fail();
        } catch (NullPointerException e) {
            assertSame(boom, e.getCause());
        }
    }
}
