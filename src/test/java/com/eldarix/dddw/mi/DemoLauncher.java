/*
 * The start of the demo app (`./demo.sh TAP...`): runs AwChannelXiaoMiMainActivity under Robolectric
 * against the in-process backend stand-in. Each TAP calls the demo handler of that name, or clicks
 * the view with that id name in the top dialog, else in the activity. After each tap the main looper
 * runs while the clock moves on; new toasts, the SDK's log lines and the demo's listener results are
 * printed, and the screen is saved as target/demo/NN-TAP.png. The normal test run leaves it out.
 */
package com.eldarix.dddw.mi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.beldano.sdk.net.Api;
import com.beldano.sdk.socket.SocketApi;
import com.beldano.sdk.util.LogTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.time.Duration;
import java.util.List;

import app.channel.GameChannelConfig;
import backend.LocalBackend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoLauncher {

    /** Thrown instead of ending the JVM when the app calls System.exit. */
    static final class ProcessEnded extends SecurityException {
        ProcessEnded(int status) {
            super("System.exit(" + status + ")");
        }
    }

    private int logsShown;
    private int toastsShown;

    @Test
    public void run() throws Exception {
        LocalBackend backend = LocalBackend.start();
        Api.API_SDK_CONFIG = backend.baseUrl();
        Api.API_AGREEMENT_URL = backend.baseUrl();
        SocketApi.SOCKET_HOST = "127.0.0.1";
        for (List<String> row : GameChannelConfig.channels) {
            backend.registerApp(row.get(1), row.get(2));
        }
        LogTool.isDebug = true;
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ProcessEnded(status);
            }
        });
        int seconds = Integer.getInteger("demo.seconds", 6);
        AwChannelXiaoMiMainActivity activity = Robolectric.buildActivity(AwChannelXiaoMiMainActivity.class).setup().get();
        File dir = new File("target/demo");
        dir.mkdirs();
        String[] taps = System.getProperty("demo.taps", "").trim().split("\\s+");
        try {
            report(activity, "start", seconds);
            save(activity, new File(dir, "00-start.png"));
            for (int i = 0; i < taps.length; i++) {
                if (taps[i].isEmpty()) continue;
                System.out.println("== tap " + taps[i]);
                tap(activity, taps[i]);
                report(activity, taps[i], seconds);
                save(activity, new File(dir, String.format("%02d-%s.png", i + 1, taps[i])));
            }
        } catch (ProcessEnded e) {
            flush(activity);
            System.out.println("== the app ended its process: " + e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
    }

    private void tap(AwChannelXiaoMiMainActivity activity, String name) throws Exception {
        try {
            activity.getClass().getMethod(name, View.class).invoke(activity, activity.getWindow().getDecorView());
            return;
        } catch (NoSuchMethodException ignored) {
            // not a demo handler: a view id
        } catch (java.lang.reflect.InvocationTargetException e) {
            if (e.getCause() instanceof Exception) throw (Exception) e.getCause();
            throw e;
        }
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        Dialog dialog = topDialog();
        View view = dialog != null ? dialog.findViewById(id) : null;
        if (view == null) view = activity.findViewById(id);
        if (view == null) throw new IllegalArgumentException("no demo handler and no view named " + name);
        view.performClick();
    }

    private static Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) return dialogs.get(i);
        }
        return null;
    }

    /** Runs the main looper while the clock moves on, letting the network threads answer. */
    private void report(AwChannelXiaoMiMainActivity activity, String step, int seconds) throws Exception {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            flush(activity);
        }
        Dialog dialog = topDialog();
        System.out.println("   after " + step + ": top dialog " + (dialog == null ? "none" : dialog.getClass().getSimpleName())
                + ", loginData " + (activity.loginData == null ? "null" : activity.loginData.account) + ", oaid '" + activity.oaid + "'");
    }

    private void flush(AwChannelXiaoMiMainActivity activity) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsShown < logs.size(); logsShown++) {
            ShadowLog.LogItem item = logs.get(logsShown);
            if (item.tag != null && item.tag.startsWith("aw")) {
                System.out.println("   log " + item.tag + ": " + item.msg + (item.throwable == null ? "" : " " + item.throwable));
            }
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            Object text = ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsShown)), "text");
            System.out.println("   toast: " + text);
        }
    }

    /** Saves the activity with the top dialog drawn over it. */
    private static void save(AwChannelXiaoMiMainActivity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = topDialog();
        if (dialog != null && dialog.getWindow() != null) {
            View top = dialog.getWindow().getDecorView();
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screen: " + file.getPath());
    }
}
