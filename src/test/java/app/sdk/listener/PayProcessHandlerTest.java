/*
 * Paying from the demo: refused before login; after login the server order goes to the channel,
 * which answers unpaid, and onFail reaches the game. The channel's cancel and success answers are
 * handed to the handler as the channel would.
 */
package app.sdk.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.SdkTestCase;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.bean.PayResultBean;
import com.beldano.sdk.callback.PayListener;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives payment twice: first through the demo activity, before and after a real login, and then
 * by calling PayProcessHandler's finishPayProcess with the channel's cancel and success codes.
 * Listener calls are recorded as strings in heard, and the saved order is read back from MMKV.
 */
public class PayProcessHandlerTest extends SdkTestCase {

    private final List<String> heard = new ArrayList<>();

    /**
     * Each PayListener call is recorded as its kind followed by its arguments, and each
     * PayFinishListener call as "finish".
     */
    private void listen() {
        AwSDK.getInstance().setPayListener(new PayListener() {
            @Override
            public void onSuccess(String siteOrderSn, String gameOrderSn, String msg) {
                heard.add("success " + siteOrderSn + " " + gameOrderSn + " " + msg);
            }

            @Override
            public void onFail(String siteOrderSn, String gameOrderSn, String msg, String code) {
                heard.add("fail " + siteOrderSn + " " + gameOrderSn + " " + msg + " " + code);
            }

            @Override
            public void onCancel(String siteOrderSn) {
                heard.add("cancel " + siteOrderSn);
            }
        });
        // PayFinishListener is set straight on AwSDK's static field, not through a setter.
        AwSDK.mPayFinishListener = () -> heard.add("finish");
    }

    @Test
    public void payIsRefusedBeforeLoginAndTheUnpaidOrderFailsAfterIt() {
        startDemo();
        // Before login the request stops with a not-logged-in toast.
        activity.startPay(null);
        idle(0.1);
        assertEquals("未登录", lastToast());
        activity.onNext(null);
        idle(1);
        click("tv_agree");
        await("login", () -> activity.loginData != null);
        listen();

        activity.startPay(null);
        // Waits for two entries, finish and then fail.
        await("pay result", () -> heard.size() == 2);
        assertEquals("finish", heard.get(0));
        // The site order is digits and the game order is AW plus digits, the message is xiaomi,
        // and the code is empty, which leaves a trailing space.
        assertTrue(heard.get(1), heard.get(1).matches("fail \\d+ AW\\d+ xiaomi "));
    }

    @Test
    public void cancelAndSuccessReachThePayListener() {
        listen();
        PayData payData = new PayData();
        payData.orderNum = "1700000000123";
        PayResultBean.DataBean order = new PayResultBean.DataBean();
        order.ORDER_NO = "AW17000000001231";
        PayProcessHandler handler = new PayProcessHandler(payData, order);

        // finish is recorded at once for each code, while cancel and success arrive later on the
        // main looper. That is why both finish entries come first in the list.
        handler.finishPayProcess(-18004);
        handler.finishPayProcess(0);
        idle(0.2);
        assertEquals("[finish, finish, cancel 1700000000123, success 1700000000123 AW17000000001231 xiaomi]", heard.toString());
        // A successful payment saves the order's ORDER_NO as the pay indent in MMKV.
        assertEquals("AW17000000001231", MMKVUtils.getPayIndent().payOrderNum);
    }
}
