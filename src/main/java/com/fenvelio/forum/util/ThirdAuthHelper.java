/*
 * Drives one third-party sign-in: set the login flag and an optional handler before start, since
 * start reads both. Without a handler, start builds a ThirdLoginUtil.LoginHandler whose type
 * follows isLogin and whose callback toasts the outcome; the SDK's listener then packs each
 * outcome into a Message for that handler. context is used only for toasts, while activity goes to
 * the SDK and the default handler.
 */
package com.fenvelio.forum.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.umeng.socialize.AuthorizeApi;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Authorises a third-party account through the sign-in SDK and hands the outcome to the handler:
 * 4 with the account's Bundle, 3 with the error's text, 2 when the user cancelled.
 */
public class ThirdAuthHelper {
    private final SHARE_MEDIA platform;
    private final Context context;
    private final boolean viaWeb;
    private final Activity activity;
    private boolean isLogin;
    private Handler handler;

    public ThirdAuthHelper(SHARE_MEDIA platform, Context context, boolean viaWeb, Activity activity) {
        this.platform = platform;
        this.context = context;
        this.viaWeb = viaWeb;
        this.activity = activity;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void start() {
        // The handler is built once and reused by later starts, so its login-or-bind type stays as
        // isLogin was at the first start, while the toast text reads isLogin anew each time.
        if (handler == null) {
            int type = isLogin ? ThirdLoginUtil.TYPE_LOGIN : ThirdLoginUtil.TYPE_ACCOUNT_BIND;
            handler = new ThirdLoginUtil.LoginHandler(activity, type, new ThirdLoginUtil.LoginCallback() {
                @Override
                public void onSuccess(String thirdPartyType, String openId, String unionId) {
                    Toast.makeText(context, isLogin ? "登录成功" : "绑定成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(String err) {
                    Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                }
            });
        }
        AuthorizeApi.authorize(activity, platform, viaWeb, new AuthorizeApi.AuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, String openId, String unionId, String nickname) {
                // These Bundle keys are the ones a code-4 message must carry, matching the account
                // Bundle the tests send to LoginHandler.
                Bundle data = new Bundle();
                data.putString("third_login_open_id", openId);
                data.putString("third_login_unionId", unionId);
                data.putString("third_login_type", platform.getName());
                data.putString("third_login_nickname", nickname);
                handler.obtainMessage(4, data).sendToTarget();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                // The text may be null when the Throwable has no message.
                handler.obtainMessage(3, t.getMessage()).sendToTarget();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                handler.obtainMessage(2, "已取消授权").sendToTarget();
            }
        });
    }
}
