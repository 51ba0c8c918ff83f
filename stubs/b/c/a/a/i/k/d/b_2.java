// Stand-in for the picture-loading library (shortened names as NoticeDialog calls them); a stand-in, not the library.
/* Drawable transition options: the picture is shown without an animation. */
package b.c.a.a.i.k.d;

public class b_2 {
}
