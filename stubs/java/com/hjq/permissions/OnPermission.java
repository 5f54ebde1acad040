// Stand-in for the XXPermissions library: written for this project. Result callback of XXPermissions.request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** Called with the granted permissions; isAll is true when every requested one was granted. */
    void hasPermission(List<String> granted, boolean isAll);

    /** Called with the denied permissions; quick is true when the system refused without asking. */
    void noPermission(List<String> denied, boolean quick);
}
