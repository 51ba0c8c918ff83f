/*
 * Rx consumer that accepts each ProgressBean and does nothing with it, so a subscription gets a
 * no-op handler.
 */
package app.sdk.executor.rx;

import com.beldano.sdk.bean.ProgressBean;

import io.reactivex.functions.Consumer;

public final class ProgressBeanConsumer implements Consumer<ProgressBean> {

    public static final ProgressBeanConsumer INSTANCE = new ProgressBeanConsumer();

    @Override
    public final void accept(ProgressBean bean) {
    }
}
