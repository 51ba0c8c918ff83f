/*
 * Switches the SDK's user and payment endpoints between a test and a release environment when the
 * matching radio button is checked.
 */
package app.channel;

import android.widget.RadioGroup;

import com.beldano.sdk.net.Api;
import com.beldano.sdk.util.ResourceUtil;
import com.eldarix.dddw.mi.AwChannelXiaoMiMainActivity;

/**
 * 切换SDK接入服务监听
 */

public final class ServerEnvRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final AwChannelXiaoMiMainActivity activity;

    public ServerEnvRadioListener(AwChannelXiaoMiMainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The Api fields are static and written in pairs, so both change together; an id matching
        // neither rb_test nor rb_release leaves them unchanged.
        if (checkedId == ResourceUtil.getId(activity,"rb_test")) {
            Api.API_SDK_CONFIG = "http://user-test.example";
            Api.PAY_URL = "http://pay-test.example";
        } else if (checkedId == ResourceUtil.getId(activity,"rb_release")) {
            Api.API_SDK_CONFIG = "https://user.example";
            Api.PAY_URL = "https://pay.example";
        }
    }
}
