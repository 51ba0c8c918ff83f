/*
 * The request chain's failure rules: reply codes become NetErrors through XApi's transformer, a
 * thrown error becomes a NetError of its kind, failures reach onFail and toast, and every outcome
 * closes the progress dialog.
 */
package com.beldano.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.beldano.sdk.SdkTestCase;
import com.beldano.sdk.net.ApiManage;
import com.beldano.sdk.net.frame.IModel;
import com.beldano.sdk.net.frame.NetError;
import com.beldano.sdk.net.frame.XApi;
import com.beldano.sdk.util.ProgressDialogUtil;
import com.google.gson.JsonSyntaxException;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.ConnectException;

import io.reactivex.Flowable;

public class BaseHttpListenerTest extends SdkTestCase {

    /**
     * msg and wx are derived from the code, so the outcome string shows which reply fields the
     * chain passes on to NetError.
     */
    private static Flowable<IModel> reply(int code) {
        BaseHttpResult result = new BaseHttpResult();
        result.code = code;
        result.msg = "msg" + code;
        result.wx = "wx" + code;
        return Flowable.just(result);
    }

    /** What reaches the listener when this reply goes through the chain with the progress dialog up. */
    private String outcome(Flowable<IModel> reply) {
        // The progress dialog is opened before each reply so that every outcome, success or
        // failure, can be checked for closing it.
        ProgressDialogUtil.getInstance().show(activity);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        StringBuilder heard = new StringBuilder();
        // The XApi transformer is what turns non-200 codes into errors. Without it every reply
        // would reach onNext.
        reply.compose(XApi.getApiTransformer()).subscribe(new BaseHttpListener<IModel>() {
            @Override
            public void onNext(IModel model) {
                // The super calls stay in place because they close the dialog and, on failure,
                // toast the message, which the asserts after each outcome check.
                super.onNext(model);
                heard.append("next");
            }

            @Override
            public void onFail(NetError error) {
                super.onFail(error);
                heard.append(error.getType()).append(' ').append(error.getMessage());
                // The expected strings show wx only for code 406. Other failures carry no wx.
                if (error.getWX() != null) heard.append(' ').append(error.getWX());
            }
        });
        // One 100 ms step is enough for the subscriber to run and the dialog to close.
        idle(0.1);
        assertFalse(progress.isShowing());
        return heard.toString();
    }

    @Test
    public void repliesAndErrorsBecomeNetErrorsThatToastAndEveryOutcomeClosesTheDialog() {
        startDemo();
        ApiManage.registerProvider();
        assertEquals("next", outcome(reply(200)));
        // The codes 401, 405, 406 and 407 keep their own number as the NetError type, together
        // with the reply's msg.
        assertEquals("401 msg401", outcome(reply(401)));
        assertEquals("405 msg405", outcome(reply(405)));
        assertEquals("msg405", lastToast());
        assertEquals("406 msg406 wx406", outcome(reply(406)));
        assertEquals("407 msg407", outcome(reply(407)));
        // Any other failing code, such as 500, becomes type 4 but keeps the server's msg.
        assertEquals("4 msg500", outcome(reply(500)));
        // A thrown connection error becomes type 1 and a JSON error becomes type 0. Each carries a
        // fixed message instead of the exception's text.
        assertEquals("1 网络异常，请检查网络后重试", outcome(Flowable.error(new ConnectException("refused"))));
        assertEquals("0 数据解析异常", outcome(Flowable.error(new JsonSyntaxException("bad json"))));
        assertEquals("数据解析异常", lastToast());
    }
}
