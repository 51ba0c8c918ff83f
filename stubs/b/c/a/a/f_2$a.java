// Stand-in for the picture-loading library (shortened names as NoticeDialog calls them); a stand-in, not the library.
/* Switch map from ImageView.ScaleType to the cases NoticeDialog switches on. */
package b.c.a.a;

import android.widget.ImageView;

public class f_2$a {
    public static final int[] $SwitchMap$android$widget$ImageView$ScaleType = new int[ImageView.ScaleType.values().length];

    static {
        int[] map = $SwitchMap$android$widget$ImageView$ScaleType;
        map[ImageView.ScaleType.CENTER_CROP.ordinal()] = 1;
        map[ImageView.ScaleType.CENTER_INSIDE.ordinal()] = 2;
        map[ImageView.ScaleType.FIT_CENTER.ordinal()] = 3;
        map[ImageView.ScaleType.FIT_START.ordinal()] = 4;
        map[ImageView.ScaleType.FIT_END.ordinal()] = 5;
        map[ImageView.ScaleType.FIT_XY.ordinal()] = 6;
    }
}
