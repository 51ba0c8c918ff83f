/*
 * When the soft keyboard closes, hides the system bars of the activity again.
 */
package sdk.runtime.task;

import android.app.Activity;

import com.beldano.sdk.receiver.SoftKeyBoardListener;
import com.beldano.sdk.util.SystemBarUtil;

public final class SoftKeyBoardCallback implements SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

    public final Activity activity;

    public SoftKeyBoardCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void keyBoardHide(int height) {
        SystemBarUtil.hideAllBottomUIMenu(activity);
    }
}
