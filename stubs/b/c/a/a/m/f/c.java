// Stand-in for the picture-loading library (shortened names as NoticeDialog calls them); a stand-in, not the library.
/* ImageView target for Drawable requests. */
package b.c.a.a.m.f;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public class c extends d_2 {

    public c(ImageView view) {
        super(view);
    }

    @Override
    public void a(Bitmap bitmap) {
        view.setImageDrawable(new BitmapDrawable(view.getResources(), bitmap));
    }
}
