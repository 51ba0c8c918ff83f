// Stand-in for the picture-loading library (shortened names as NoticeDialog calls them); a stand-in, not the library.
/*
 * Request builder: c is the transcode class, e the options, f the transition options, g the
 * model (a picture URL) and h whether a model was set. d(target) fetches the URL off the main
 * thread, decodes it with BitmapFactory and hands the bitmap to the target on the main looper.
 */
package b.c.a.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import b.c.a.a.i.k.d.b_2;
import b.c.a.a.m.f.d_2;
import b.c.a.a.o.h_2;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class f_2<T> {
    private final c a;
    public final Class<T> c;
    public b.c.a.a.m.c e;
    public b_2 f;
    public Object g;
    public boolean h;

    public f_2(c loader, g_2 requestManager, Class<T> transcodeClass) {
        this.a = loader;
        this.c = transcodeClass;
        this.e = requestManager.d;
    }

    public d_2 d(d_2 target) {
        h_2.a();
        if (!h) {
            throw new IllegalArgumentException("You must call #load() before calling #into()");
        }
        final String url = String.valueOf(g);
        Handler main = new Handler(Looper.getMainLooper());
        a.e.execute(() -> {
            Bitmap bitmap = null;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                Log.w("picture-load", "load failed: " + url, e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            if (bitmap == null) {
                Log.w("picture-load", "no picture decoded from " + url);
                return;
            }
            final Bitmap result = bitmap;
            main.post(() -> target.a(result));
        });
        return target;
    }
}
