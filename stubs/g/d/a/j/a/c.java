// Stand-in for MagicShow's take-photo listener (g.d.a.j.a.c, not served): receives the photo taken.
package g.d.a.j.a;

import android.graphics.Bitmap;

public interface c {
    void a(Bitmap bitmap);
}
