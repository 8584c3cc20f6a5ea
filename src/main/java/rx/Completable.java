/*
 * A minimal Completable, a source that signals only completion or nothing at all, built around a
 * CompletableOnSubscribe callback. Subscribing runs that callback through the RxJavaHooks start
 * hook with the given CompletableSubscriber. Failures other than NullPointerException are reported
 * to the global error hook and rethrown wrapped in a NullPointerException, because subscribe
 * declares no checked exceptions. The NEVER and EMPTY constants bypass the creation hook.
 */
package rx;

import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.subscriptions.MultipleAssignmentSubscription;
import rx.subscriptions.Subscriptions;

public class Completable {
   private final Completable.CompletableOnSubscribe onSubscribe;
   /**
    * Hands the subscriber an already-unsubscribed subscription and then never calls onCompleted.
    */
   static final Completable NEVER = new Completable(new Completable.CompletableOnSubscribe() {
      @Override
      public void call(CompletableSubscriber s) {
         s.onSubscribe(Subscriptions.unsubscribed());
      }
   }, false);
   /**
    * Completes immediately after handing over an already-unsubscribed subscription.
    */
   static final Completable EMPTY = new Completable(new Completable.CompletableOnSubscribe() {
      @Override
      public void call(CompletableSubscriber s) {
         s.onSubscribe(Subscriptions.unsubscribed());
         s.onCompleted();
      }
   }, false);

   static <T> T requireNonNull(T object) {
      if(object == null) {
         throw new NullPointerException();
      } else {
         return object;
      }
   }

   // Wraps a checked failure so it can be thrown from a method without a throws clause.
   static NullPointerException wrapAsNpe(Throwable e) {
      NullPointerException npe = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
      npe.initCause(e);
      return npe;
   }

   /**
    * A NullPointerException passes through unchanged. Any other construction failure goes to
    * RxJavaHooks.onError and then surfaces as a wrapped NullPointerException.
    */
   public static Completable create(Completable.CompletableOnSubscribe onSubscribe) {
      requireNonNull(onSubscribe);

      try {
         return new Completable(onSubscribe);
      } catch (NullPointerException npe) {
         throw npe;
      } catch (Throwable ex) {
         RxJavaHooks.onError(ex);
         throw wrapAsNpe(ex);
      }
   }

   protected Completable(Completable.CompletableOnSubscribe onSubscribe) {
      this.onSubscribe = RxJavaHooks.onCreate(onSubscribe);
   }

   /**
    * With useHook false, the callback is stored as given and RxJavaHooks.onCreate is skipped. The
    * static constants rely on this.
    */
   protected Completable(Completable.CompletableOnSubscribe onSubscribe, boolean useHook) {
      if(useHook) {
         this.onSubscribe = RxJavaHooks.onCreate(onSubscribe);
      } else {
         this.onSubscribe = onSubscribe;
      }

   }

   /**
    * Returns a container that holds the upstream subscription once it is delivered. Completion
    * unsubscribes it, so callers can unsubscribe early or simply let it finish.
    */
   public final Subscription subscribe() {
      final MultipleAssignmentSubscription cs = new MultipleAssignmentSubscription();
      this.subscribe(new CompletableSubscriber() {
         @Override
         public void onCompleted() {
            cs.unsubscribe();
         }

         @Override
         public void onSubscribe(Subscription d) {
            cs.set(d);
         }
      });
      return cs;
   }

   public final void subscribe(CompletableSubscriber s) {
      requireNonNull(s);

      try {
         RxJavaHooks.onCompletableStart(this, this.onSubscribe).call(s);
      } catch (NullPointerException npe) {
         throw npe;
      } catch (Throwable ex) {
         // Fatal errors are rethrown as they are. Other errors are first passed through the
         // Completable error hook, and the hook's result is what gets reported and wrapped.
         Exceptions.throwIfFatal(ex);
         ex = RxJavaHooks.onCompletableError(ex);
         RxJavaHooks.onError(ex);
         throw wrapAsNpe(ex);
      }
   }

   public interface CompletableOnSubscribe extends Action1<CompletableSubscriber> {
   }

   public interface CompletableOperator extends Func1<CompletableSubscriber, CompletableSubscriber> {
   }
}
