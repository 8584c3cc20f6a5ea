/*
 * An abstract scheduler that supplies workers, a wall-clock time source and a when() hook that
 * wraps this scheduler in a SchedulerWhen.
 */
package rx;

import java.util.concurrent.TimeUnit;

import rx.functions.Func1;
import rx.internal.schedulers.SchedulerWhen;

public abstract class Scheduler {
   // Tolerated clock drift; the system property is given in minutes.
   static final long DRIFT_TOLERANCE_NANOS = TimeUnit.MINUTES.toNanos(Long.getLong("rx.scheduler.drift-tolerance", 15L));

   public abstract Scheduler.SchedulerWorker createWorker();

   public long now() {
      return System.currentTimeMillis();
   }

   public <S extends Scheduler & Subscription> S when(Func1<Observable<Observable<Completable>>, Completable> combine) {
      // The cast is unchecked, so the returned type S relies on SchedulerWhen being both a
      // Scheduler and a Subscription.
      return (S) new SchedulerWhen(combine, this);
   }

   public abstract static class SchedulerWorker implements Subscription {
      public SchedulerWorker() {
      }
   }
}
