/*
 * Receives a stream's values and its ending, by error or by completion.
 */
package rx;

public interface Observer<T> {
    void onNext(T t);

    void onError(Throwable e);

    void onCompleted();
}
