package rx.internal.operators;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;

/**
 * Hands the source the subscriber that the operator makes from the downstream one.
 */
public final class OnSubscribeLift<T, R> implements Observable.ObservableOnSubscribe<R> {
    private final Observable.ObservableOnSubscribe<T> parent;
    private final Observable.ObservableOperator<? extends R, ? super T> operator;

    public OnSubscribeLift(Observable.ObservableOnSubscribe<T> parent, Observable.ObservableOperator<? extends R, ? super T> operator) {
        this.parent = parent;
        this.operator = operator;
    }

    @Override
    public void call(Subscriber<? super R> o) {
        Subscriber<? super T> st = this.operator.call(o);
        try {
            // The downstream subscriber has been started already; an operator that hands it back
            // unchanged must not start it twice.
            if (st != o) {
                st.onStart();
            }
            this.parent.call(st);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            st.onError(e);
        }
    }
}
