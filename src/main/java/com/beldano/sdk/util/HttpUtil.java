/*
 * Small HTTP helpers: the "k=v&k=v" text that request signs are made from, the base parameters of
 * a signed request, and the plain POST the data-center upload uses (answering the HTTP status as
 * text).
 */
package com.beldano.sdk.util;

import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.Constants;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The signing text comes from getParamStr and the base map comes from getBaseParamsMap; sendPost
 * then carries the sign in a header.
 */
public class HttpUtil {

    /**
     * 按map的顺序拼接为 k1=v1&k2=v2，不做编码
     */
    public static String getParamStr(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        // The result follows the map's iteration order, and values are not encoded. For example,
        // {a=1, b=x&y} gives a=1&b=x&y, which cannot be split back apart.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * 签名请求的基础参数
     */
    public static Map<String, String> getBaseParamsMap() {
        // A HashMap has no fixed iteration order, so this map gives a repeatable getParamStr text
        // only after it is sorted, for example with Kits.sortMapByKey.
        Map<String, String> map = new HashMap<>();
        map.put("app_id", Constants.APP_ID);
        map.put("channel_id", ChannelManage.channelId);
        map.put("sdk_version", "3.1.2");
        map.put("app_version", Kits.Package.getVersionName());
        map.put("package_name", DeviceUtil.getPackageName());
        map.put("os", "android");
        // The time is in milliseconds and is read anew on each call, so two calls never promise
        // the same map.
        map.put("time", String.valueOf(System.currentTimeMillis()));
        return map;
    }

    /**
     * POST json，签名放在请求头 sign 中
     *
     * @return HTTP状态码文本，请求异常时为 "-1"
     */
    public static String sendPost(String url, String sign, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Both limits are 10 s; a server that fails to connect or answer in time ends in the
            // catch and "-1".
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            connection.setRequestProperty("sign", sign);
            // Try-with-resources closes the stream after writing, before getResponseCode sends the
            // request and waits for the status.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Any status, including 4xx or 5xx, comes back as its text, for example "200" or
            // "500"; only an exception gives "-1".
            return String.valueOf(connection.getResponseCode());
        } catch (Exception e) {
            LogTool.e("sendPost error:" + e);
            return "-1";
        } finally {
            // The connection is null only when building the URL or opening the connection threw.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
