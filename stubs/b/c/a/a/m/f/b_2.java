// Stand-in for the picture-loading library (shortened names as NoticeDialog calls them); a stand-in, not the library.
/* ImageView target for Bitmap requests. */
package b.c.a.a.m.f;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class b_2 extends d_2 {

    public b_2(ImageView view) {
        super(view);
    }

    @Override
    public void a(Bitmap bitmap) {
        view.setImageBitmap(bitmap);
    }
}
