/*
 * Holds the offline time limit for single-player games and, when the config enables it, starts a
 * check that runs every second.
 */
package com.beldano.sdk.ui.present;

import app.startup.NetworkStatusChecker;

import com.beldano.sdk.util.AppExecutors;

import java.util.concurrent.TimeUnit;

public class SingleGamePresent {
    public static volatile int noNetworkLimitTime;//单机游戏无网络强制退出登录时长
    public static volatile int noNetworkTime;//单机游戏累计节点时长

    /**
     * 处理单机游戏
     */
    public static void handleNoNetwork() {
        if (!SDKConfigPresent.IS_NO_NETWORK) return;

        // Each call schedules another repeating task, first run after one second.
        AppExecutors.getInstance().scheduledExecutor().scheduleWithFixedDelay(
                NetworkStatusChecker.INSTANCE,
                1,
                1,
                TimeUnit.SECONDS);
    }

}
