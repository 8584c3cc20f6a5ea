package rx;

import java.util.ArrayList;
import java.util.List;

/**
 * Records, in order, what a stream hands it: "start", each value, the error, "done".
 */
class RecordingSubscriber<T> extends Subscriber<T> {
    final List<Object> events = new ArrayList<>();

    @Override
    public void onStart() {
        events.add("start");
    }

    @Override
    public void onNext(T t) {
        events.add(t);
    }

    @Override
    public void onError(Throwable e) {
        events.add(e);
    }

    @Override
    public void onCompleted() {
        events.add("done");
    }
}
