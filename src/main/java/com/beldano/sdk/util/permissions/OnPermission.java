/*
 * Answer of an XXPermissions request. hasPermission gets the granted permissions (isAll when every
 * asked one is granted); noPermission gets the refused ones (quick when the system refused without
 * asking, i.e. "don't ask again" was chosen).
 */
package com.beldano.sdk.util.permissions;

import java.util.List;

public interface OnPermission {
    void hasPermission(List<String> granted, boolean isAll);

    void noPermission(List<String> denied, boolean quick);
}
