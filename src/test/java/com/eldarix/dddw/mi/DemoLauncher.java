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
import android.view.View;
import android.widget.Toast;

import com.beldano.sdk.SdkTestCase;
import com.beldano.sdk.util.LogTool;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;


@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoLauncher extends SdkTestCase {

    private int logsShown;
    private int toastsShown;

    @Test
    public void run() throws Exception {
        LogTool.isDebug = true;
        int seconds = Integer.getInteger("demo.seconds", 6);
        startDemo();
        File dir = new File("target/demo");
        dir.mkdirs();
        String[] taps = System.getProperty("demo.taps", "").trim().split("\\s+");
        try {
            report("start", seconds);
            save(new File(dir, "00-start.png"));
            for (int i = 0; i < taps.length; i++) {
                if (taps[i].isEmpty()) continue;
                System.out.println("== tap " + taps[i]);
                tap(taps[i]);
                report(taps[i], seconds);
                save(new File(dir, String.format("%02d-%s.png", i + 1, taps[i])));
            }
        } catch (ProcessEnded e) {
            flush();
            System.out.println("== the app ended its process: " + e.getMessage());
        }
    }

    private void tap(String name) throws Exception {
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

    /** Runs the main looper while the clock moves on, letting the network threads answer. */
    private void report(String step, int seconds) throws Exception {
        for (int i = 0; i < seconds * 10; i++) {
            idle(0.1);
            flush();
        }
        Dialog dialog = topDialog();
        System.out.println("   after " + step + ": top dialog " + (dialog == null ? "none" : dialog.getClass().getSimpleName())
                + ", loginData " + (activity.loginData == null ? "null" : activity.loginData.account) + ", oaid '" + activity.oaid + "'");
    }

    private void flush() {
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
    private void save(File file) throws Exception {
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
