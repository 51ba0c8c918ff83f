/*
 * Follows the host's activities: isFront is true while one of them is resumed. When the last
 * started activity stops, the app has gone to the background and the socket is told to stop the
 * online time; when an activity starts again, it is told to resume it.
 */
package com.beldano.sdk.receiver;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.beldano.sdk.socket.SocketHelper;

public class AWActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public static volatile boolean isFront;

    private int startedCount;

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedCount++;
        if (startedCount == 1) {// 回到前台
            SocketHelper.resumeOnlineTime();
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        isFront = true;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        isFront = false;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedCount--;
        if (startedCount == 0) {// 切到后台
            SocketHelper.stopOnlineTime();
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
