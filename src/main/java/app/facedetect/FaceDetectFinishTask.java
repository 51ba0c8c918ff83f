/*
 * Runnable that passes a stored result code to the listener's finishProcess when run, unless the
 * patch proxy handles the call.
 */
package app.facedetect;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnFaceDetectListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public final class FaceDetectFinishTask implements Runnable {
    public final OnFaceDetectListener listener;
    public final int resultCode;

    public FaceDetectFinishTask(OnFaceDetectListener listener, int resultCode) {
        this.listener = listener;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        // Robust hotfix hook: the original body only runs when no patch handles the call
        ChangeQuickRedirect redirect = MiCommplatform.changeQuickRedirect;
        // The arguments go in as an array with matching parameter types, and the hook field is
        // read on every run, so a hook set after construction still applies.
        if (!PatchProxy.proxy(new Object[]{listener, new Integer(resultCode)}, null, redirect, true, 171,
                new Class[]{OnFaceDetectListener.class, int.class}, void.class).isSupported) {
            listener.finishProcess(resultCode);
        }
    }
}
