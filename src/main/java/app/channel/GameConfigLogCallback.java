/*
 * Forwards each game config result string to LogTool.e under the tag aw_socket.
 */
package app.channel;

import com.beldano.sdk.callback.GameConfigDataCallback;
import com.beldano.sdk.util.LogTool;

/**
 * 游戏配置回调打印
 */

public final class GameConfigLogCallback implements GameConfigDataCallback {
    /**
     * One shared, stateless instance that callers can reuse.
     */
    public static final GameConfigLogCallback INSTANCE = new GameConfigLogCallback();
    @Override
    public void onSuccessResult(String result) {
        LogTool.e("aw_socket", result);
    }
}
