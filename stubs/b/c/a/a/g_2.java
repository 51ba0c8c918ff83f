// Stand-in for the picture-loading library (shortened names as NoticeDialog calls them); a stand-in, not the library.
/* Request manager: ties requests to the loader and holds the default options, locked (t) so a request clones them before changing. */
package b.c.a.a;

public class g_2 {
    public final c a;
    final b.c.a.a.m.c d = new b.c.a.a.m.c();

    public g_2(c loader) {
        this.a = loader;
        d.t = true;
    }
}
