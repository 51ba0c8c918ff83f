// Stand-in for the picture-loading library (shortened names as NoticeDialog calls them); a stand-in, not the library.
/* The loader root: one per process, holds the request-manager retriever and the fetch threads. */
package b.c.a.a;

import android.content.Context;

import b.c.a.a.j.l;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class c {
    private static volatile c instance;

    /** Hands out request managers. */
    public final l f = new l();
    /** Fetches and decodes pictures off the main thread. */
    final ExecutorService e = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "picture-load");
        thread.setDaemon(true);
        return thread;
    });

    private c() {
    }

    public static c b(Context context) {
        if (instance == null) {
            synchronized (c.class) {
                if (instance == null) {
                    instance = new c();
                }
            }
        }
        return instance;
    }
}
