/*
 * Resolves Android resource IDs at runtime from a resource type and name through
 * Resources.getIdentifier, so callers need no generated R constants. Every typed getter passes its
 * type string to getIdByName, which stores each result in one static map shared by all callers.
 * getString builds on getStringId and prefers the SDK activity, falling back to the application
 * when the activity is destroyed.
 */
package com.beldano.sdk.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import app.base.core.text.ParamsBuilder;

import com.beldano.sdk.AwSDK;

import java.util.HashMap;

/**
 * 游戏中引用Resource资源
 */
public class ResourceUtil {
    /**
     * Cache of resolved IDs keyed by type and name, such as "layout_main". The key holds no
     * package, so the first package resolved for a name serves every later caller.
     */
    private static final HashMap<String, Integer> idMap = new HashMap<>();

    public static int getAnimId(Context context, String animName) {
        return getIdByName(context, "anim", animName);
    }

    public static int getAttrId(Context context, String attrName) {
        return getIdByName(context, "attr", attrName);
    }

    public static int getColorId(Context context, String colorName) {
        return getIdByName(context, "color", colorName);
    }

    public static int getDrawableId(Context context, String drawableName) {
        return getIdByName(context, "drawable", drawableName);
    }

    public static int getId(Context context, String idName) {
        return getIdByName(context, "id", idName);
    }

    private static int getIdByName(Context context, String className, String resourceName) {
        // For getLayoutId(ctx, "main") the key is "layout_main", and on a miss the lookup is
        // getIdentifier("main", "layout", package).
        String idKey = ParamsBuilder.join(className, "_", resourceName);

        final HashMap<String, Integer> map = idMap;
        if(!Kits.Empty.check(map)) {
            if(map.containsKey(idKey)) {
                Integer id = map.get(idKey);
                if(id != null) {
                    return id;
                }
            }
        }
        Context destContext = context;
        // A destroyed context, or one without Resources, is swapped for AwSDK.mActivity, but the
        // package name below is still read from the caller's context.
        if(ContextUtil.isDestroy(context) || destContext.getResources() == null) {
            destContext = AwSDK.mActivity;
        }
        Resources r = destContext.getResources();

        int resId = r.getIdentifier(resourceName, className, context.getPackageName());
        // getIdentifier returns 0 for an unknown name, and that 0 is cached too, so a missing
        // resource is not looked up again.
        map.put(idKey, resId);
        return resId;
    }

    public static int getLayoutId(Context context, String layoutName) {
        return getIdByName(context, "layout", layoutName);
    }

    public static int getMipmapId(Context context, String mipmapName) {
        return getIdByName(context, "mipmap", mipmapName);
    }

    public static int getRawId(Context context, String rawName) {
        return getIdByName(context, "raw", rawName);
    }

    public static String getString(String stringID) {
        Activity activity = AwSDK.mActivity;
        if(ContextUtil.isDestroy(activity)) {
            Application app = AwSDK.mApplication;
            // With neither a live activity nor a live application there is nothing to resolve
            // against, so an empty string is returned.
            if(ContextUtil.isDestroy(app)) {
                return "";
            }
            return app.getString(getStringId(app, stringID));
        }
        return activity.getString(getStringId(activity, stringID));
    }

    public static int getStringId(Context context, String stringName) {
        return getIdByName(context, "string", stringName);
    }

    public static int getStyleId(Context context, String styleName) {
        return getIdByName(context, "style", styleName);
    }

    public static int getStyleableId(Context context, String styleableName) {
        return getIdByName(context, "styleable", styleableName);
    }
}
