/*
 * Receiver of a Completable's subscription handle and its completion signal.
 */
package rx;

public interface CompletableSubscriber {
    void onCompleted();

    void onSubscribe(Subscription d);
}
