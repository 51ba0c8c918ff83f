/*
 * The demo's Application: sets the SDK up early, as IAwSDK asks a host to, so MMKV is ready
 * before the demo activity's onCreate reaches the SDK.
 */
package com.eldarix.dddw.mi;

import android.app.Application;

import com.beldano.sdk.AwSDK;

public class AwDemoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AwSDK.getInstance().initApplication(this);
    }
}
