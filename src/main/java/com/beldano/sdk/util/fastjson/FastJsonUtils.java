/* fastjson 的简单封装 */
package com.beldano.sdk.util.fastjson;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Thin static pass-throughs; any fastjson parse error reaches the caller uncaught.
 */
public class FastJsonUtils {

    public static String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }

    public static <T> T toObj(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> List<T> toList(String json, Class<T> clazz) {
        // For a JSON array text, each element is bound to clazz.
        return JSON.parseArray(json, clazz);
    }
}
