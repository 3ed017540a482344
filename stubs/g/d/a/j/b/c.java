// Stand-in for MagicShow's context holder (g.d.a.j.b.c, not served): the application context, set by App.
package g.d.a.j.b;

import android.content.Context;

public class c {
    public static Context a;
}
