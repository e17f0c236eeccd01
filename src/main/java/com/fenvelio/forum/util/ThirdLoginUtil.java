/*
 * Runs third-party login and account binding for the platforms named by SHARE_MEDIA.WEIXIN, SINA
 * and QQ. Each entry point first checks a per-platform "_web" string resource; if it is "true", a
 * web page opens instead, with a CAMERA_USE_MODE extra saying whether the flow started from login
 * or from account settings. Web results come back through handleWebThirdLogin. Otherwise a
 * ThirdAuthHelper is started; for the auth methods it reports to a LoginHandler, which checks the
 * server's bind info and then either submits the login or bind through ThirdLoginRequest or opens
 * BindExceptionActivity. Outcomes reach the caller through LoginCallback.
 */
package com.fenvelio.forum.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenvelio.forum.R;
import com.fenvelio.forum.activity.login.BindExceptionActivity;
import com.fenvelio.forum.entity.login.v5_0.BindInfoEntity;
import com.fenvelio.forum.entity.my.ThirdLoginType;
import com.qianfanyun.base.entity.BaseEntity;
import com.qianfanyun.base.entity.event.webview.oldwebview.Webview_ThirdWebLoginEvent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wangjing.utilslibrary.PackageUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import api.UserApi;
import callback.ApiCallback;
import network.ApiClient;
import request.ThirdLoginRequest;

public class ThirdLoginUtil {

    /**
     * 第三方登录时的类型（登录）
     */
    public static final int TYPE_LOGIN = 1;
    /**
     * 第三方登录时的类型（账户绑定）
     */
    public static final int TYPE_ACCOUNT_BIND = 0;

    /**
     * onSuccess receives the server type string ("qq", "wechat" or "weibo") and the ids it was
     * sent. onFailure receives text to show: a fixed network-failure message, the server's text or
     * the install reminder.
     */
    public interface LoginCallback {
        void onSuccess(@ThirdLoginType String thirdPartyType, String openId, String unionId);

        void onFailure(String err);
    }


    /**
     * 启动微信SSO，直接调用
     */
    public static void startWeixinSso(Context context, @vk.e_2 Activity activity, boolean isLogin) {
        // Web mode is chosen only when the resource equals "true" exactly, since equals is
        // case-sensitive.
        if (context.getString(R.string.weixin_web).equals("true")) {
            String webUrl = context.getString(R.string.weixin_web_url);
            Bundle bundle = new Bundle();
            bundle.putString("CAMERA_USE_MODE", "from_login");
            JumpUtil.openWebView(context, webUrl, bundle);
            // Returning here skips the native path; the start methods take no callback, so the web
            // page handles everything that follows.
            return;
        }
        if (activity != null) {
            // The package named by wechat_package_name must be installed; if it is not, a short
            // toast is shown and no authorization starts.
            boolean isInstalled = PackageUtil.isAppInstalled(activity, activity.getString(R.string.wechat_package_name));
            if (!isInstalled) {
                Toast.makeText(activity, activity.getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
                return;
            }
            String supportSso = activity.getString(R.string.support_sso_weixin);
            // The third argument is the negation of Boolean.valueOf(support_sso_weixin): "true"
            // passes false, and any other text, such as "yes", passes true.
            ThirdAuthHelper shareSso = new ThirdAuthHelper(SHARE_MEDIA.WEIXIN, activity, !Boolean.valueOf(supportSso), activity);
            // The start methods pass isLogin through setLogin and attach no LoginHandler, unlike
            // the auth methods.
            shareSso.setLogin(isLogin);
            shareSso.start();
        }
    }

    /**
     * 启动微博SSO，直接调用
     */
    public static void startWeiboSso(Context context, @vk.e_2 Activity activity, boolean isLogin) {
        if (context.getString(R.string.weibo_web).equals("true")) {
            String webUrl = context.getString(R.string.weibo_web_url);
            Bundle bundle = new Bundle();
            bundle.putString("CAMERA_USE_MODE", "from_login");
            JumpUtil.openWebView(context, webUrl, bundle);
        } else if (activity != null) {
            String supportSso = context.getString(R.string.support_sso_weibo);
            // This path reads support_sso_weibo from context and passes context, not activity, as
            // the second argument.
            ThirdAuthHelper shareSso = new ThirdAuthHelper(SHARE_MEDIA.SINA, context, !Boolean.valueOf(supportSso), activity);
            shareSso.setLogin(isLogin);
            shareSso.start();
        }
    }

    /**
     * 启动QQSSO，直接调用
     */
    public static void startQqSso(Context context, @vk.e_2 Activity activity, boolean isLogin) {
        if (context.getString(R.string.qq_web).equals("true")) {
            String webUrl = context.getString(R.string.qq_web_url);
            Bundle bundle = new Bundle();
            bundle.putString("CAMERA_USE_MODE", "from_login");
            JumpUtil.openWebView(context, webUrl, bundle);
        } else if (activity != null) {
            String supportSso = activity.getString(R.string.support_sso_qq);
            ThirdAuthHelper shareSso = new ThirdAuthHelper(SHARE_MEDIA.QQ, context, !Boolean.valueOf(supportSso), activity);
            shareSso.setLogin(isLogin);
            shareSso.start();
        }
    }

    /**
     * 微博授权
     */
    public static void authWeibo(Activity activity, LoginCallback listener) {
        // The account-settings variant: the page gets "from_acc_set", so handleWebThirdLogin
        // treats its result as a bind.
        if (activity.getString(R.string.weibo_web).equals("true")) {
            String webUrl = activity.getString(R.string.weibo_web_url);
            Bundle bundle = new Bundle();
            bundle.putString("CAMERA_USE_MODE", "from_acc_set");
            JumpUtil.openWebView(activity, webUrl, bundle);
        } else {
            // The handler is fixed to TYPE_ACCOUNT_BIND, and the helper's third argument is always
            // false here, whatever the support_sso resources say.
            LoginHandler loginHandler = new LoginHandler(activity, TYPE_ACCOUNT_BIND, listener);
            ThirdAuthHelper shareSso = new ThirdAuthHelper(SHARE_MEDIA.SINA, activity, false, activity);
            shareSso.setHandler(loginHandler);
            shareSso.start();
        }
    }

    /**
     * QQ授权
     */
    public static void authQq(Activity activity, LoginCallback listener) {
        if (activity.getString(R.string.qq_web).equals("true")) {
            String webUrl = activity.getString(R.string.qq_web_url);
            Bundle bundle = new Bundle();
            bundle.putString("CAMERA_USE_MODE", "from_acc_set");
            JumpUtil.openWebView(activity, webUrl, bundle);
        } else {
            LoginHandler loginHandler = new LoginHandler(activity, TYPE_ACCOUNT_BIND, listener);
            ThirdAuthHelper shareSso = new ThirdAuthHelper(SHARE_MEDIA.QQ, activity, false, activity);
            shareSso.setHandler(loginHandler);
            shareSso.start();
        }
    }


    /**
     * 微信授权
     */
    public static void authWeixin(Activity activity, int handlerType, LoginCallback listener) {
        if (activity.getString(R.string.weixin_web).equals("true")) {
            String webUrl = activity.getString(R.string.weixin_web_url);
            Bundle bundle = new Bundle();
            bundle.putString("CAMERA_USE_MODE", "from_acc_set");
            JumpUtil.openWebView(activity, webUrl, bundle);
        } else {
            boolean isInstalled = PackageUtil.isAppInstalled(activity, activity.getString(R.string.wechat_package_name));
            if (!isInstalled) {
                // A missing app is reported through listener.onFailure rather than a toast, and no
                // handler is created.
                listener.onFailure(activity.getString(R.string.remind_install_wechat));
                return;
            }
            LoginHandler loginHandler = new LoginHandler(activity, handlerType, listener);
            ThirdAuthHelper shareSso = new ThirdAuthHelper(SHARE_MEDIA.WEIXIN, activity, false, activity);
            shareSso.setHandler(loginHandler);
            shareSso.start();
        }
    }

    /**
     * 微信授权
     */
    public static void authWeixinDefault(Activity activity, LoginCallback listener) {
        authWeixin(activity, TYPE_ACCOUNT_BIND, listener);
    }

    /**
     * 处理通过webview返回的第三方登录信息
     */
    public static void handleWebThirdLogin(Webview_ThirdWebLoginEvent bean, LoginCallback listener) {
        // Only results tagged "from_acc_set" are handled here; other tags are ignored. Only WEIXIN
        // forwards the nickname, and the others send "". For example, a QQ result with openId X
        // becomes login("qq", 0, X, unionId, "", listener).
        if ("from_acc_set".equals(bean.getFromType())) {
            String openId = bean.getThirdLoginOpenId();
            String unionId = bean.getThirdLoginUnionId();
            SHARE_MEDIA platname = bean.getPlatname();
            String nickname = bean.getUsername();
            if (SHARE_MEDIA.QQ.equals(platname)) {
                LoginHandler.login("qq", TYPE_ACCOUNT_BIND, openId, unionId, "", listener);
            } else if (SHARE_MEDIA.WEIXIN.equals(platname)) {
                LoginHandler.login("wechat", TYPE_ACCOUNT_BIND, openId, unionId, nickname, listener);
            } else if (SHARE_MEDIA.SINA.equals(platname)) {
                LoginHandler.login("weibo", TYPE_ACCOUNT_BIND, openId, unionId, "", listener);
            }
        }
    }


    /**
     * QQ登录
     */
    public static void loginQq(LoginCallback listener) {
        // The login methods submit TYPE_LOGIN with empty openId, unionId and nickname.
        LoginHandler.login("qq", TYPE_LOGIN, "", "", "", listener);
    }

    /**
     * 微博登录
     */
    public static void loginWeibo(LoginCallback listener) {
        LoginHandler.login("weibo", TYPE_LOGIN, "", "", "", listener);
    }

    /**
     * 微信登录
     */
    public static void loginWeixin(LoginCallback listener) {
        LoginHandler.login("wechat", TYPE_LOGIN, "", "", "", listener);
    }

    /**
     * Receives ThirdAuthHelper's result messages once an auth method attaches it with setHandler.
     * The activity is held weakly, so a late message does not keep a closed screen alive. type
     * selects login (1) or bind (0) for the later server call. Handler's no-argument constructor
     * ties it to the creating thread's Looper, so it must be built on a thread that has one.
     */
    public static class LoginHandler extends Handler {
        public WeakReference<Activity> activityRef;
        public int type;
        public LoginCallback listener;

        public LoginHandler(Activity activity, int type, LoginCallback listener) {
            this.listener = listener;
            this.type = type;
            this.activityRef = new WeakReference<>(activity);
        }

        public static void login(String thirdPartyType, int type, String openId, String unionId, String nickname, LoginCallback listener) {
            doThirdLogin(thirdPartyType, type, openId, unionId, nickname, listener);
        }

        public static void doThirdLogin(@ThirdLoginType String thirdPartyType, int type, String openId, String unionId, String nickname, LoginCallback listener) {
            ThirdLoginRequest loginRequest = new ThirdLoginRequest();
            // On a server success the caller's onSuccess runs first, and only then is
            // refreshUserInfo triggered. Transport failures give the fixed network message, and
            // any other server return passes the server's own text.
            loginRequest.submit(thirdPartyType, type, openId, unionId, nickname, new ApiCallback<BaseEntity<String>>() {
                @Override
                public void onAfter() {
                }

                @Override
                public void onSuc(BaseEntity<String> bean) {
                    listener.onSuccess(thirdPartyType, openId, unionId);
                    UserInfoUtil.refreshUserInfo();
                }

                @Override
                public void onFail(retrofit2.Call<BaseEntity<String>> call, Throwable t, int code) {
                    listener.onFailure("网络请求失败");
                }

                @Override
                public void onOtherRet(BaseEntity<String> bean, int code) {
                    listener.onFailure(bean.getText());
                }
            });
        }

        @Override
        public void handleMessage(Message msg) {
            Activity currentActivity = activityRef.get();
            // If the activity has been collected or is finishing, the message is dropped and every
            // pending message and callback on this handler is cleared, so the listener is never
            // called for a closed screen.
            if (currentActivity != null && !currentActivity.isFinishing()) {
                // Codes 2 and 3 both forward msg.obj as the failure text, code 4 carries a Bundle
                // of account data, and any other code is ignored.
                switch (msg.what) {
                    // 失败，obj 为错误信息
                    case 3:
                        listener.onFailure((String) msg.obj);
                        break;
                    // 授权成功，obj 为第三方账号信息
                    case 4:
                        Bundle data = (Bundle) msg.obj;
                        if (data != null) {
                            String openId = data.getString("third_login_open_id");
                            String unionId = data.getString("third_login_unionId");
                            String thirdPartyType = data.getString("third_login_type");
                            String nickname = data.getString("third_login_nickname");

                            // The Bundle's type is matched against SHARE_MEDIA names to choose the
                            // server type string. Only WEIXIN forwards the nickname, and an
                            // unmatched type ends with no listener call.
                            if (SHARE_MEDIA.QQ.getName().equals(thirdPartyType)) {
                                bindThirdParty(currentActivity, "qq", openId, unionId, "");
                            } else if (SHARE_MEDIA.WEIXIN.getName().equals(thirdPartyType)) {
                                bindThirdParty(currentActivity, "wechat", openId, unionId, nickname);
                            } else if (SHARE_MEDIA.SINA.getName().equals(thirdPartyType)) {
                                bindThirdParty(currentActivity, "weibo", openId, unionId, "");
                            }
                        }
                        break;
                    // 失败，obj 为错误信息
                    case 2:
                        listener.onFailure((String) msg.obj);
                        break;
                }
            } else {
                this.removeCallbacksAndMessages(null);
            }
        }

        /**
         * Asks the server for bind info on these ids. A user_id of 0 goes on to doThirdLogin with
         * this handler's type and listener. Any other id copies the ids and nickname into the
         * BindInfoEntity and opens BindExceptionActivity, with no listener call on that branch.
         */
        public final void bindThirdParty(Context context, String thirdPartyType, String openId, String unionId, String nickname) {
            Map<String, Object> params = new HashMap<>();
            params.put("thirdPartyType", thirdPartyType);
            params.put("openId", openId);
            params.put("unionId", unionId);
            ApiClient.getInstance().create(UserApi.class)
                    .getBindInfo(params)
                    .enqueue(new ApiCallback<BaseEntity<BindInfoEntity>>() {

                        @Override
                        public void onAfter() {
                        }

                        @Override
                        public void onSuc(BaseEntity<BindInfoEntity> bean) {
                            if (bean.getData().getUser_id() == 0) {
                                login(thirdPartyType, type, openId, unionId, nickname, listener);
                            } else {
                                BindInfoEntity infoEntity = bean.getData();
                                infoEntity.setThirdPartyType(thirdPartyType);
                                infoEntity.setOpenId(openId);
                                infoEntity.setUnionId(unionId);
                                infoEntity.setNickname(nickname);
                                // context is the live activity passed from handleMessage, so
                                // startActivity needs no new-task flag.
                                Intent intent = new Intent(context, BindExceptionActivity.class);
                                intent.putExtra("beanData", infoEntity);
                                context.startActivity(intent);
                            }
                        }

                        @Override
                        public void onFail(retrofit2.Call<BaseEntity<BindInfoEntity>> call, Throwable t, int code) {
                            // Network and server errors during the bind lookup reach the same
                            // listener as login errors.
                            listener.onFailure("网络请求失败");
                        }

                        @Override
                        public void onOtherRet(BaseEntity<BindInfoEntity> bean, int code) {
                            listener.onFailure(bean.getText());
                        }
                    });
        }

    }


}
