package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for the XXPermissions library (not served): the answer to a permission request.
 * onGranted: the permissions granted and whether all asked were; onDenied: those refused and
 * whether the system will no longer ask ("don't ask again").
 */
public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean allGranted);

    /**
     * Abstract here, so every implementer must override it; in XXPermissions onDenied has an empty
     * default body.
     */
    void onDenied(List<String> permissions, boolean doNotAskAgain);
}
