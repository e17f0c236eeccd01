/*
 * Tests whether a package is installed by asking the PackageManager for its info and treating
 * NameNotFoundException as absent.
 */
package com.wangjing.utilslibrary;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {

    /**
     * 是否安装了该应用
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
