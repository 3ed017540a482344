// Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions, not served): result of a permission request.
package g.b.a;

import java.util.List;

public interface d_2 {

    /**
     * The granted permissions; all is true when every requested permission is granted.
     */
    void a(List<String> granted, boolean all);

    /**
     * The denied permissions; never is true when one of them was denied permanently.
     */
    void b(List<String> denied, boolean never);
}
