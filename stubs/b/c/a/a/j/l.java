// Stand-in for the picture-loading library (shortened names as NoticeDialog calls them); a stand-in, not the library.
/* Retriever: gives the request manager for an activity. */
package b.c.a.a.j;

import android.app.Activity;

import b.c.a.a.c;
import b.c.a.a.g_2;

public class l {

    public g_2 a(Activity activity) {
        return new g_2(c.b(activity));
    }
}
