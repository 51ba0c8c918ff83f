/*
 * Base of the Robolectric tests: starts the backend stand-in once per JVM, points the SDK's own
 * address fields at it, turns System.exit into a ProcessEnded exception, and offers the steps that
 * most tests start from (the demo activity, the first-start agree, running the main looper while
 * the clock and the network threads move on). Each test class runs in a JVM of its own (pom).
 */
package com.beldano.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.net.Api;
import com.beldano.sdk.socket.SocketApi;
import com.beldano.sdk.ui.dialog.NoticeDialog;
import com.beldano.sdk.ui.dialog.VersionUpdateDialog;
import com.beldano.sdk.ui.present.DeviceCodePresent;
import com.beldano.sdk.ui.present.LoginPresent;
import com.beldano.sdk.ui.present.SDKConfigPresent;
import com.eldarix.dddw.mi.AwChannelXiaoMiMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.channel.GameChannelConfig;
import backend.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

    /** Thrown instead of ending the JVM when the app calls System.exit. */
    public static final class ProcessEnded extends SecurityException {
        public ProcessEnded(int status) {
            super("System.exit(" + status + ")");
        }
    }

    protected LocalBackend backend;
    protected ActivityController<AwChannelXiaoMiMainActivity> controller;
    protected AwChannelXiaoMiMainActivity activity;

    @Before
    public void pointSdkAtBackend() {
        backend = LocalBackend.start();
        for (List<String> row : GameChannelConfig.channels) {
            backend.registerApp(row.get(1), row.get(2));
        }
        backend.registerApp("aw_demo_app", "aw_demo_key");
        Api.API_SDK_CONFIG = backend.baseUrl();
        Api.API_AGREEMENT_URL = backend.baseUrl();
        SocketApi.SOCKET_HOST = "127.0.0.1";
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ProcessEnded(status);
            }
        });
    }

    @After
    public void allowExit() {
        System.setSecurityManager(null);
    }

    /** Creates and resumes the demo activity, as the launcher starts it. */
    protected AwChannelXiaoMiMainActivity startDemo() {
        controller = Robolectric.buildActivity(AwChannelXiaoMiMainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** Starts the demo, taps onNext and agrees in the first-start dialog, then waits for the login. */
    protected AwChannelXiaoMiMainActivity startAndLogin() {
        startDemo();
        activity.onNext(null);
        idle(1);
        click("tv_agree");
        await("login", () -> activity.loginData != null);
        return activity;
    }

    /** Runs the main looper for the given simulated seconds, letting the network threads answer. */
    protected static void idle(double seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            step();
        }
    }

    /** Runs the main looper until the condition holds, failing after 15 s of real time. */
    protected static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            step();
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The dialog shown last that is still showing, or null. */
    protected static Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) return dialogs.get(i);
        }
        return null;
    }

    /** The view with this id name in the top dialog. */
    protected static View dialogView(String idName) {
        Dialog dialog = topDialog();
        assertNotNull("no dialog is showing", dialog);
        View view = dialog.findViewById(dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName()));
        assertNotNull("no view " + idName + " in the top dialog", view);
        return view;
    }

    /** Clicks the view with this id name in the top dialog. */
    protected static void click(String idName) {
        dialogView(idName).performClick();
    }

    /** Class name (simple) of the SDK dialog on top, or null. */
    protected static String topDialogName() {
        Dialog dialog = topDialog();
        return dialog instanceof BaseDialog ? ((BaseDialog) dialog).className.replaceAll(".*\\.", "") : null;
    }

    /**
     * Clears the SDK's once-per-process flags, as a new process would start: init and
     * initApplication run again (MMKV binds to this test's application) and login waits for a
     * new start-up.
     */
    protected static void newProcess() {
        ReflectionHelpers.setStaticField(AwSDKImpl.class, "isInitialized", false);
        ReflectionHelpers.setStaticField(AwSDKImpl.class, "isInitializedApplication", false);
        LoginPresent.SDK_IS_READY = false;
        LoginPresent.isLogged = false;
        SDKConfigPresent.sdkConfigResult = false;
        Constants.OAID = "";
        DeviceCodePresent.isInitializedOAID = false;
        VersionUpdateDialog.IS_EXE = false;
        NoticeDialog.IS_EXE = false;
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static boolean isLogged() {
        return LoginPresent.isLogged;
    }
}
