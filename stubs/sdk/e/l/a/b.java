// Stand-in for an unidentified layout post-processing library that the code names only by its
// obfuscated name e.l.a.b (a singleton with four passes over inflated views). Its passes change
// nothing here, so views stay as inflated.
package e.l.a;

import android.view.View;
import android.view.ViewGroup;

public class b {
    private static final b instance = new b();

    public static b a() { return instance; }
    public void a(View view) { }
    public void b(View view) { }
    public void c(ViewGroup group) { }
    public void d(View view) { }
}
