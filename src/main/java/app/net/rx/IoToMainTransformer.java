/*
 * Applies the shared IO-subscribe, main-thread-observe scheduling to any Flowable; because it is
 * raw-typed, INSTANCE fits every element type.
 */
package app.net.rx;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * Rx 变换器：在 IO 线程订阅上游流，在主线程接收结果。
 */
public final class IoToMainTransformer implements FlowableTransformer {

    public static final IoToMainTransformer INSTANCE = new IoToMainTransformer();

    @Override
    public Publisher apply(Flowable upstream) {
        // subscribeOn sets where upstream work runs; observeOn sets where downstream callbacks
        // run.
        return upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
