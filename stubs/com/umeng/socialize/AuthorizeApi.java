/*
 * Stand-in for the sign-in SDK's authorisation: the SDK is a sign-in service and is not served.
 * It answers with the account that a test's own call has given a platform, and otherwise reports
 * that the user cancelled.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class AuthorizeApi {

    public interface AuthListener {
        void onComplete(SHARE_MEDIA platform, String openId, String unionId, String nickname);

        void onError(SHARE_MEDIA platform, Throwable t);

        void onCancel(SHARE_MEDIA platform);
    }

    private static final Map<SHARE_MEDIA, String[]> ACCOUNTS = new EnumMap<>(SHARE_MEDIA.class);

    /** For tests: the account that the user authorises on this platform from now on. */
    public static void setAccount(SHARE_MEDIA platform, String openId, String unionId, String nickname) {
        ACCOUNTS.put(platform, new String[]{openId, unionId, nickname});
    }

    /** For tests: no platform has an account any more. */
    public static void clearAccounts() {
        ACCOUNTS.clear();
    }

    /** viaWeb: authorise through the platform's web page rather than its installed app. */
    public static void authorize(Activity activity, SHARE_MEDIA platform, boolean viaWeb, AuthListener listener) {
        String[] account = ACCOUNTS.get(platform);
        if (account == null) {
            listener.onCancel(platform);
        } else {
            listener.onComplete(platform, account[0], account[1], account[2]);
        }
    }
}
