/*
 * Forwards each user data submission result to LogTool.e under the tag aw_socket.
 */
package app.channel;

import com.beldano.sdk.callback.GameUserDataCallback;
import com.beldano.sdk.util.LogTool;

/**
 * 提交用户角色信息接口回调打印
 */

public final class UserDataLogCallback implements GameUserDataCallback {
    /**
     * One shared instance; the class holds no state.
     */
    public static final UserDataLogCallback INSTANCE = new UserDataLogCallback();

    @Override
    public void onSuccessResult(String result) {
        LogTool.e("aw_socket", result);
    }
}
