/*
 * Turns each parsed response model into either a one-item Flowable carrying the model or an error
 * Flowable carrying a NetError with a status code; ErrorMappingTransformer applies it through
 * flatMap.
 */
package app.net.rx;

import com.beldano.sdk.net.frame.IModel;
import com.beldano.sdk.net.frame.NetError;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

/**
 * Rx 操作符：将已解析的响应模型按业务状态码映射为错误流。
 *
 * <p>规则：
 * <ul>
 *   <li>登录失败 → 401</li>
 *   <li>模拟器封禁 → 405</li>
 *   <li>需要认证 → 407</li>
 *   <li>需要绑定手机 → 406（错误体中携带 {@code getWX()} 的信息）</li>
 *   <li>业务未成功 → 4</li>
 *   <li>正常 → 透传原响应</li>
 * </ul>
 */
public final class ModelErrorMapper
        implements Function<IModel, Publisher<IModel>> {

    public static final ModelErrorMapper INSTANCE = new ModelErrorMapper();

    @Override
    public Publisher<IModel> apply(IModel iModel) {
        // Checks run in this fixed order and the first match wins, so a model that is both
        // login-failed and unsuccessful yields code 401, never 4.
        if (iModel.isLoginFail()) {
            return Flowable.error(
                    new NetError(iModel.getErrorMsg(), NetError.LoginFailError));
        }
        if (iModel.isBanEmulator()) {
            return Flowable.error(
                    new NetError(iModel.getErrorMsg(), NetError.BanEmulatorError));
        }
        if (iModel.isNeedAuth()) {
            return Flowable.error(
                    new NetError(iModel.getErrorMsg(), NetError.NeedAuthError));
        }
        if (iModel.isNeedBindPhone()) {
            return Flowable.error(
                    new NetError(iModel.getErrorMsg(), NetError.NeedBindPhoneError,
                            iModel.getWX()));
        }
        if (!iModel.isSuccess()) {
            return Flowable.error(
                    new NetError(iModel.getErrorMsg(), NetError.BusinessError));
        }
        // Reached only when every flag check fails and isSuccess() is true; the same model
        // instance is emitted unchanged.
        return Flowable.just(iModel);
    }
}
