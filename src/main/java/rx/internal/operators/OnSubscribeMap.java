/*
 * call subscribes the source with a MapSubscriber that wraps the downstream subscriber, so each
 * value travels source, mapper, downstream. The wrapper's done flag lets only the first terminal
 * event through. A mapper that throws unsubscribes and becomes onError, which ends the stream at
 * that value.
 */
package rx.internal.operators;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;

/**
 * Passes each value of the source through a function to the subscriber.
 */
public final class OnSubscribeMap<T, R> implements Observable.ObservableOnSubscribe<R> {
    private final Observable<T> source;
    private final Func1<? super T, ? extends R> transformer;

    public OnSubscribeMap(Observable<T> source, Func1<? super T, ? extends R> transformer) {
        this.source = source;
        this.transformer = transformer;
    }

    @Override
    public void call(Subscriber<? super R> actual) {
        this.source.subscribe(new MapSubscriber<T, R>(actual, this.transformer));
    }

    static final class MapSubscriber<T, R> extends Subscriber<T> {
        private final Subscriber<? super R> actual;
        private final Func1<? super T, ? extends R> mapper;
        /**
         * Set by the first onError or onCompleted; after that a further error goes to
         * RxJavaHooks.onError and a further completion is dropped.
         */
        private boolean done;

        MapSubscriber(Subscriber<? super R> actual, Func1<? super T, ? extends R> mapper) {
            // The source's producer is handed on to actual, and both share one subscription list,
            // so unsubscribing actual stops the source.
            super(actual, true);
            this.actual = actual;
            this.mapper = mapper;
        }

        @Override
        public void onNext(T t) {
            R result;
            try {
                result = this.mapper.call(t);
            } catch (Throwable ex) {
                // Fatal errors and OnErrorFailedException are rethrown here instead of becoming an
                // onError.
                Exceptions.throwIfFatal(ex);
                // Unsubscribing first, through the shared list, lets a source that checks
                // isUnsubscribed stop before sending more.
                unsubscribe();
                onError(ex);
                return;
            }
            this.actual.onNext(result);
        }

        @Override
        public void onError(Throwable e) {
            if (this.done) {
                RxJavaHooks.onError(e);
                return;
            }
            this.done = true;
            this.actual.onError(e);
        }

        @Override
        public void onCompleted() {
            if (this.done) {
                return;
            }
            this.done = true;
            this.actual.onCompleted();
        }
    }
}
