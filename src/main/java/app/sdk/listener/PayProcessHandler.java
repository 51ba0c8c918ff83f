/*
 * Handles the Xiaomi payment result for one order, holding that order's PayData and the server's
 * DataBean. Every result first fires the global AwSDK finish listener. Code 0 then stores the
 * platform order number, persists the order and reports success. Code -18003 reports failure, and
 * -18004 reports cancellation.
 */
package app.sdk.listener;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.AwSDKNotifier;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.bean.PayResultBean;
import com.beldano.sdk.callback.PayFinishListener;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MMKVUtils;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;

public final class PayProcessHandler implements OnPayProcessListener {

    public final PayData payData;
    public final PayResultBean.DataBean dataBean;

    public PayProcessHandler(PayData payData, PayResultBean.DataBean dataBean) {
        this.payData = payData;
        this.dataBean = dataBean;
    }

    @Override // app/sdk/listener/PayProcessHandler.finishPayProcess(I)V
    public final void finishPayProcess(int code) {
        PayData payData = this.payData;
        PayResultBean.DataBean dataBean = this.dataBean;
        // This runs for every code, including ones that are otherwise ignored, before the result
        // is classified.
        PayFinishListener mPayFinishListener = AwSDK.mPayFinishListener;
        if (mPayFinishListener != null) {
            mPayFinishListener.onFinish();
        }
        if (code != -18004) {
            if (code != -18003) {
                if (code == 0) {
                    // The order number is set before savePayIndent, so the saved record carries
                    // it.
                    payData.setPayOrderNum(dataBean.ORDER_NO);
                    MMKVUtils.savePayIndent(payData);
                    LogTool.d("小米支付成功");
                    AwSDKNotifier.paySuccessListener(payData.orderNum, dataBean.ORDER_NO, "xiaomi");
                    return;
                }
                return;
            }
            LogTool.d("小米支付失败");
            // The last argument is an empty string.
            AwSDKNotifier.payFailListener(payData.orderNum, dataBean.ORDER_NO, "xiaomi", "");
            return;
        }
        LogTool.d("小米取消支付");
        AwSDKNotifier.payCancelListener(payData.orderNum);
    }
}
