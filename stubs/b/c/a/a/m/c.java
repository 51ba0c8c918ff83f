// Stand-in for the picture-loading library (shortened names as NoticeDialog calls them); a stand-in, not the library.
/*
 * Request options: a holds the set-flags (2048 = a transformation is set), n whether a
 * transformation may be applied, t whether these options are shared and must be cloned first.
 */
package b.c.a.a.m;

import com.aw.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public class c implements Cloneable {
    public static final int TRANSFORMATION = 2048;
    public int a;
    public boolean n = true;
    public boolean t;
    public DownsampleStrategy downsampleStrategy;
    public Object transformation;

    public static boolean e(int fields, int flag) {
        return (fields & flag) != 0;
    }

    /** Sets the downsample strategy and the transformation. */
    public c g(DownsampleStrategy strategy, Object transformation) {
        this.downsampleStrategy = strategy;
        this.transformation = transformation;
        a |= TRANSFORMATION;
        return this;
    }

    @Override
    public c clone() {
        try {
            c copy = (c) super.clone();
            copy.t = false;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
