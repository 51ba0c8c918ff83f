// Stand-in for the picture-loading library (shortened names as NoticeDialog calls them); a stand-in, not the library.
/* Transformation "center crop": recorded on the options; the ImageView's own scale type does the fitting. */
package b.c.a.a.i.k.b;

public class h_2 {
}
