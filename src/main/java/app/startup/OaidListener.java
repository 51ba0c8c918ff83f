/*
 * Receives the OAID supplier result; when supported, it marks OAID initialization done and, for a
 * usable value, stores it and notifies the SDK.
 */
package app.startup;

import android.util.Log;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.beldano.sdk.AwSDKNotifier;
import com.beldano.sdk.Constants;
import com.beldano.sdk.ui.present.DeviceCodePresent;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;

/**
 * OAID 获取回调：获取到有效 OAID 后写入 {@link Constants#OAID} 并通知 SDK。
 */
public final class OaidListener implements IIdentifierListener {

    public static final OaidListener INSTANCE = new OaidListener();

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // The isSupport argument is not read; support is judged by supplier.isSupported() alone.
        if (!supplier.isSupported()) {
            return;
        }
        // Set before the value check, so it stays true even when the OAID is then rejected.
        DeviceCodePresent.isInitializedOAID = true;
        String oaid = supplier.getOAID();
        // Empty values and values starting with eight zeros are skipped, leaving the stored OAID
        // and random flag unchanged.
        if (!Kits.Empty.check(oaid) && !oaid.startsWith("00000000")) {
            Constants.OAID = oaid;
            Constants.OAID_IS_RANDOM_CREATE = false;
            Log.d(LogTool.TAG_PUBLIC, "获取OAId:" + oaid);
            AwSDKNotifier.notifyOAId();
        }
    }
}
