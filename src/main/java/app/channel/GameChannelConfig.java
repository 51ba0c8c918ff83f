/*
 * Holds the parameter arrays for two channels and lists them in channels, whose indexes match the
 * rb_game_ radio ids.
 */
package app.channel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 渠道参数配置工具类
 */

public class GameChannelConfig {
    /**第一个渠道参数**/
    public static final String[] firstChannelInfo = {"开心合成","APP_ID_PLACEHOLDER_1","APP_KEY_PLACEHOLDER_1","CHANNEL_ID_PLACEHOLDER_1"};

    /**第二个渠道参数**/
    public static final String[] secondChannelInfo = {"合并童话国","APP_ID_PLACEHOLDER_2","APP_KEY_PLACEHOLDER_2","CHANNEL_ID_PLACEHOLDER_2"};

    /**将两个渠道放到渠道集合中**/
    public static List<List<String>> channels = new ArrayList<>();

    static {
        // Add order sets the index, so the first channel is 0; asList lists are fixed-size views
        // of the arrays.
        channels.add(Arrays.asList(firstChannelInfo));
        channels.add(Arrays.asList(secondChannelInfo));
    }
}
