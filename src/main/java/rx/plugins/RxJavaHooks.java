package rx.plugins;

import rx.Completable;
import rx.Observable;
import rx.Subscription;

/**
 * Hook points of the rx classes. Nothing installs a hook, so each hands its argument back unchanged.
 */
public final class RxJavaHooks {
    public static <T> Observable.ObservableOnSubscribe<T> onCreate(Observable.ObservableOnSubscribe<T> onSubscribe) {
        return onSubscribe;
    }

    public static Completable.CompletableOnSubscribe onCreate(Completable.CompletableOnSubscribe onSubscribe) {
        return onSubscribe;
    }

    public static <T> Observable.ObservableOnSubscribe<T> onObservableStart(Observable<T> instance, Observable.ObservableOnSubscribe<T> onSubscribe) {
        return onSubscribe;
    }

    public static Subscription onObservableReturn(Subscription subscription) {
        return subscription;
    }

    public static Throwable onObservableError(Throwable error) {
        return error;
    }

    public static Completable.CompletableOnSubscribe onCompletableStart(Completable instance, Completable.CompletableOnSubscribe onSubscribe) {
        return onSubscribe;
    }

    public static Throwable onCompletableError(Throwable error) {
        return error;
    }

    /**
     * An error that can go nowhere else goes to the current thread's uncaught-exception handler.
     */
    public static void onError(Throwable ex) {
        Thread current = Thread.currentThread();
        current.getUncaughtExceptionHandler().uncaughtException(current, ex);
    }
}
