/*
 * Stand-in for the sign-in SDK's platform type: the SDK is a sign-in service and is not served.
 * Only the platforms and the member that the app calls.
 */
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
    QQ, WEIXIN, SINA;

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
