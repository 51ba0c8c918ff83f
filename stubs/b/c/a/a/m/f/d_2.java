// Stand-in for the picture-loading library (shortened names as NoticeDialog calls them); a stand-in, not the library.
/* Target that shows a loaded picture in an ImageView. */
package b.c.a.a.m.f;

import android.graphics.Bitmap;
import android.widget.ImageView;

public abstract class d_2 {
    protected final ImageView view;

    protected d_2(ImageView view) {
        this.view = view;
    }

    /** Called on the main looper with the decoded picture. */
    public abstract void a(Bitmap bitmap);
}
