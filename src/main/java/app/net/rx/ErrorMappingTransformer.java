/*
 * Wraps ModelErrorMapper as a transformer so a response chain can apply it with compose.
 */
package app.net.rx;

import com.beldano.sdk.net.frame.IModel;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;

import org.reactivestreams.Publisher;

/**
 * Rx 变换器：将响应按业务状态码映射为错误流。
 *
 * @see ModelErrorMapper
 */
public final class ErrorMappingTransformer implements FlowableTransformer<IModel, IModel> {

    public static final ErrorMappingTransformer INSTANCE = new ErrorMappingTransformer();

    @Override
    public Publisher<IModel> apply(Flowable<IModel> upstream) {
        // flatMap lets each model become an error stream, and the first such error ends the whole
        // chain.
        return upstream.flatMap(ModelErrorMapper.INSTANCE);
    }
}
