/* Context 状态判断 */
package com.beldano.sdk.util;

import android.app.Activity;
import android.content.Context;

public class ContextUtil {

    /**
     * Context 为空，或是已结束/销毁的 Activity
     */
    public static boolean isDestroy(Context context) {
        if (context == null) return true;
        // Only an Activity can be finishing or destroyed here; any other non-null Context, such as
        // the Application, counts as alive.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }
}
