// Stand-in for the picture-loading library (shortened names as NoticeDialog calls them); a stand-in, not the library.
/* Thread checks. */
package b.c.a.a.o;

import android.os.Looper;

public class h_2 {

    /** Throws unless called on the main thread. */
    public static void a() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
    }
}
