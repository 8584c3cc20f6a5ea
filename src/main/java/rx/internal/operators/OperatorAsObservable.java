/*
 * Identity operator: lift with it hands the source the downstream subscriber unchanged, so only
 * the Observable wrapper is new. One instance, cast to each type, serves every caller.
 */
package rx.internal.operators;

import rx.Observable;
import rx.Subscriber;

public final class OperatorAsObservable<T> implements Observable.ObservableOperator<T, T> {
    private static final OperatorAsObservable<Object> INSTANCE = new OperatorAsObservable<Object>();

    @SuppressWarnings("unchecked")
    public static <T> OperatorAsObservable<T> instance() {
        return (OperatorAsObservable<T>) INSTANCE;
    }

    @Override
    public Subscriber<? super T> call(Subscriber<? super T> s) {
        return s;
    }
}
