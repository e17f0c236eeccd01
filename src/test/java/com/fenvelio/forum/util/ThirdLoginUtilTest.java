/*
 * Tests ThirdLoginUtil's sign-in flows against a MockWebServer that plays the forum API through
 * ForumApiDispatcher. Each test gets a fresh resumed activity and server; afterwards the server
 * stops and AuthorizeApi's faked accounts are cleared. Answers arrive on the main looper, so await
 * idles it until a condition holds. results records each LoginCallback outcome as text in calls,
 * so tests can compare outcomes in order.
 */
package com.fenvelio.forum.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvelio.forum.R;
import com.fenvelio.forum.activity.WebviewActivity;
import com.fenvelio.forum.activity.login.BindExceptionActivity;
import com.qianfanyun.base.entity.event.webview.oldwebview.Webview_ThirdWebLoginEvent;
import com.umeng.socialize.AuthorizeApi;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import api.UserApi;
import forumapi.ForumApiDispatcher;
import network.ApiClient;
import okhttp3.mockwebserver.MockWebServer;
import prefs.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class ThirdLoginUtilTest {
    private final MockWebServer forumApi = new MockWebServer();
    private final List<String> calls = new ArrayList<>();
    /**
     * A success is recorded as type, openId and unionId joined by spaces; a failure as its error
     * text.
     */
    private final ThirdLoginUtil.LoginCallback results = new ThirdLoginUtil.LoginCallback() {
        @Override
        public void onSuccess(String thirdPartyType, String openId, String unionId) {
            calls.add(thirdPartyType + " " + openId + " " + unionId);
        }

        @Override
        public void onFailure(String err) {
            calls.add(err);
        }
    };
    private Activity activity;

    @Before
    public void startForumApi() throws Exception {
        activity = Robolectric.setupActivity(Activity.class);
        // The server must listen where ApiClient sends requests, so it takes base_url's host and
        // port.
        Uri base = Uri.parse(activity.getString(R.string.base_url));
        forumApi.setDispatcher(new ForumApiDispatcher());
        forumApi.start(InetAddress.getByName(base.getHost()), base.getPort());
    }

    @After
    public void stopForumApi() throws Exception {
        forumApi.shutdown();
        AuthorizeApi.clearAccounts();
    }

    /** Runs the main looper, where the API's answers arrive, until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds, before the final assertion fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Delivers the Retrofit answers that ApiClient posts to the main looper.
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The user that the forum API has this account bound to; the session is shown the account. */
    private static int boundUser(String thirdPartyType, String openId) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("thirdPartyType", thirdPartyType);
        params.put("openId", openId);
        // execute runs synchronously on the test thread, so no looper idling is needed.
        return ApiClient.getInstance().create(UserApi.class).getBindInfo(params).execute().body().getData().getUser_id();
    }

    @Test
    public void logsInWithTheAccountThatTheSessionHasShown() throws Exception {
        // Shows the session qq account q1 before logging in; no weibo account is shown.
        boundUser("qq", "q1");
        ThirdLoginUtil.loginQq(results);
        ThirdLoginUtil.loginWeibo(results);
        await(() -> calls.size() == 2);
        // The qq login succeeds with empty ids in the recorded text, and weibo fails for lack of
        // an account.
        assertTrue(calls.contains("qq  "));
        assertTrue(calls.contains("未获取到weibo账号，请重新授权"));
        // A successful login also refreshes the user info into PreferenceStore, whose JSON must
        // name user 1.
        await(() -> activity.getSharedPreferences(PreferenceStore.NAME, 0)
                .getString(UserInfoUtil.KEY_USER_INFO, "").contains("\"user_id\":1"));
    }

    @Test
    public void authorisedAccountLogsInWhenUnboundAndShowsTheConflictWhenBound() throws Exception {
        // Drives the handler directly with the messages that an SDK sign-in would send.
        ThirdLoginUtil.LoginHandler handler = new ThirdLoginUtil.LoginHandler(activity, ThirdLoginUtil.TYPE_LOGIN, results);
        Bundle account = new Bundle();
        account.putString("third_login_open_id", "w1");
        account.putString("third_login_unionId", "wu1");
        account.putString("third_login_type", SHARE_MEDIA.WEIXIN.getName());
        account.putString("third_login_nickname", "阿伟");
        // Code 4 with the account Bundle: the account is unbound at first, so the login succeeds.
        handler.obtainMessage(4, account).sendToTarget();
        await(() -> calls.size() == 1);
        // Now the account is bound, so the handler starts BindExceptionActivity and adds nothing
        // to calls.
        handler.obtainMessage(4, account).sendToTarget();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity conflict = Robolectric.buildActivity(BindExceptionActivity.class, intent).setup().get();
        assertEquals("wechat账号「阿伟」已绑定用户 1", ((TextView) conflict.findViewById(R.id.tv_text)).getText().toString());

        // Codes 2 and 3 pass their text to onFailure unchanged.
        handler.obtainMessage(2, "已取消授权").sendToTarget();
        handler.obtainMessage(3, "授权失败").sendToTarget();
        await(() -> calls.size() == 3);
        assertEquals("[wechat w1 wu1, 已取消授权, 授权失败]", calls.toString());
        // With the server down, code 4 ends in onFailure with the network-failure text.
        forumApi.shutdown();
        handler.obtainMessage(4, account).sendToTarget();
        await(() -> calls.size() == 4);
        assertEquals("网络请求失败", calls.get(3));
    }

    @Test
    public void webPageResultBindsTheAccountOnlyFromAccountSettings() throws Exception {
        // Signs in through qq first, giving the session a user; w3 ends up bound to user 1.
        ThirdLoginUtil.LoginHandler.login("qq", ThirdLoginUtil.TYPE_LOGIN, "q1", "qu1", "", results);
        await(() -> calls.size() == 1);
        // A from_login result neither calls back nor binds, as the count and the boundUser checks
        // below show.
        ThirdLoginUtil.handleWebThirdLogin(new Webview_ThirdWebLoginEvent("from_login", "w2", "wu2", SHARE_MEDIA.WEIXIN, "阿伟"), results);
        ThirdLoginUtil.handleWebThirdLogin(new Webview_ThirdWebLoginEvent("from_acc_set", "w3", "wu3", SHARE_MEDIA.WEIXIN, "阿伟"), results);
        await(() -> calls.size() == 2);
        assertEquals("wechat w3 wu3", calls.get(1));
        // User id 0 means the account is bound to nobody.
        assertEquals(0, boundUser("wechat", "w2"));
        assertEquals(1, boundUser("wechat", "w3"));
    }

    @Test
    public void sdkSignInEndsSignedInOrTellsOfTheCancel() throws Exception {
        // With no account set, the sign-in ends as a cancel, and its text is toasted.
        ThirdLoginUtil.startQqSso(activity, activity, true);
        ShadowLooper.idleMainLooper();
        assertEquals("已取消授权", ShadowToast.getTextOfLatestToast());
        AuthorizeApi.setAccount(SHARE_MEDIA.QQ, "q1", "qu1", "小q");
        ThirdLoginUtil.startQqSso(activity, activity, true);
        // With an account set, the flow reaches the forum API and toasts success once the answer
        // arrives.
        await(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void weixinSignInNeedsWeixinInstalled() {
        String remind = activity.getString(R.string.remind_install_wechat);
        // Without the Weixin package, startWeixinSso only toasts this reminder, and
        // authWeixinDefault sends it to onFailure.
        ThirdLoginUtil.startWeixinSso(activity, activity, true);
        assertEquals(remind, ShadowToast.getTextOfLatestToast());
        ThirdLoginUtil.authWeixinDefault(activity, results);
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = activity.getString(R.string.wechat_package_name);
        // Registers the package with the shadow PackageManager so the install check passes.
        shadowOf(activity.getPackageManager()).installPackage(weixin);
        ThirdLoginUtil.authWeixinDefault(activity, results);
        ShadowLooper.idleMainLooper();
        // Once installed, authorisation runs and, with no account set, ends as a cancel.
        assertEquals("[" + remind + ", 已取消授权]", calls.toString());
    }

    @Test
    public void webSignInOpensThePlatformsPageWithTheMode() {
        String url = activity.getString(R.string.weibo_web_url);
        ThirdLoginUtil.startWeiboSso(activity, activity, true);
        Intent login = shadowOf(activity).getNextStartedActivity();
        ThirdLoginUtil.authWeibo(activity, results);
        Intent bind = shadowOf(activity).getNextStartedActivity();
        // Login uses the mode from_login and binding uses from_acc_set, both in the
        // CAMERA_USE_MODE extra.
        assertEquals(url + " from_login", login.getStringExtra("url") + " " + login.getStringExtra("CAMERA_USE_MODE"));
        assertEquals(url + " from_acc_set", bind.getStringExtra("url") + " " + bind.getStringExtra("CAMERA_USE_MODE"));
        Activity page = Robolectric.buildActivity(WebviewActivity.class, login).setup().get();
        // WebviewActivity's WebView is the content view's only child, since it was set without a
        // layout.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }
}
