/*
 * A minimal Observable that holds an ObservableOnSubscribe callback and runs it, through the
 * RxJavaHooks start hook, when a Subscriber subscribes. map and lift do not change the source.
 * Each returns a new Observable whose callback wraps this one, so operators stack into a chain
 * that runs from the outermost callback inward on subscribe.
 */
package rx;

import rx.exceptions.Exceptions;
import rx.exceptions.OnErrorFailedException;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.internal.operators.OnSubscribeLift;
import rx.internal.operators.OnSubscribeMap;
import rx.internal.operators.OperatorAsObservable;
import rx.plugins.RxJavaHooks;
import rx.subscriptions.Subscriptions;

public class Observable<T> {
    final ObservableOnSubscribe<T> onSubscribe;

    /**
     * The callback is stored as given. Only create applies RxJavaHooks.onCreate.
     */
    protected Observable(ObservableOnSubscribe<T> f) {
        this.onSubscribe = f;
    }

    public static <T> Observable<T> create(ObservableOnSubscribe<T> f) {
        return new Observable(RxJavaHooks.onCreate(f));
    }

    public final Subscription subscribe(Subscriber<? super T> subscriber) {
        Subscription st;
        try {
            // onStart runs before the source callback, so a subscriber can make its first request
            // before any item arrives.
            subscriber.onStart();
            RxJavaHooks.onObservableStart(this, this.onSubscribe).call(subscriber);
            st = RxJavaHooks.onObservableReturn(subscriber);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);

            try {
                // A subscribe-time failure goes to the subscriber's onError, and the caller
                // receives an already-unsubscribed Subscription.
                subscriber.onError(RxJavaHooks.onObservableError(e));
            } catch (Throwable e2) {
                Exceptions.throwIfFatal(e2);
                // If onError itself throws, both errors are combined and rethrown instead of being
                // swallowed.
                OnErrorFailedException failed = new OnErrorFailedException("Error occurred attempting to subscribe [" + e.getMessage() + "] and then again while trying to pass to onError.", e2);
                RxJavaHooks.onObservableError(failed);
                throw failed;
            }

            st = Subscriptions.unsubscribed();
        }

        return st;
    }

    public final <R> Observable<R> map(Func1<? super T, ? extends R> func) {
        // map wraps this whole Observable, while lift below wraps only its onSubscribe callback.
        return create(new OnSubscribeMap(this, func));
    }

    public final <R> Observable<R> lift(ObservableOperator<? extends R, ? super T> operator) {
        return create(new OnSubscribeLift(this.onSubscribe, operator));
    }

    public final Observable<T> asObservable() {
        return this.lift(OperatorAsObservable.instance());
    }

    public interface ObservableOperator<R, T> extends Func1<Subscriber<? super R>, Subscriber<? super T>> {
    }

    public interface ObservableOnSubscribe<T> extends Action1<Subscriber<? super T>> {
    }
}
