// Stand-in for XXPermissions' OnPermissionCallback (not served): result of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * The granted permissions; all is true when every requested permission is granted.
     */
    void onGranted(List<String> granted, boolean all);

    /**
     * The denied permissions; never is true when one of them was denied permanently.
     */
    void onDenied(List<String> denied, boolean never);
}
