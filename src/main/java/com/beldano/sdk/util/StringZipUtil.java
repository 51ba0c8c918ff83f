/* 字符串解压：Base64 文本 -> gzip 解压 -> UTF-8 字符串 */
package com.beldano.sdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class StringZipUtil {

    /**
     * 解压失败时原样返回
     */
    public static String uncompress(String str) {
        try {
            // Bad Base64 throws IllegalArgumentException, which is caught below, and a null from
            // unGZip also returns the input. Either way, text that is not compressed comes back
            // unchanged.
            byte[] data = SocketUtils.unGZip(Base64.decode(str, Base64.DEFAULT));
            if (data == null) return str;
            return new String(data, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            LogTool.e(e);
            return str;
        }
    }
}
