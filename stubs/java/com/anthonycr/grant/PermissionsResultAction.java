// Stand-in for Grant (com.anthonycr.grant, not served): told whether the asked permissions are granted.
package com.anthonycr.grant;

public abstract class PermissionsResultAction {
    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
