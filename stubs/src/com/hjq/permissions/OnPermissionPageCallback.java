package com.hjq.permissions;

/** Stand-in for the XXPermissions library (not served): the answer of the app's permission settings page. */
public interface OnPermissionPageCallback {
    void onGranted();

    void onDenied();
}
