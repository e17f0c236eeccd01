/*
 * Packs the third-party login or bind arguments into the JSON body of user/third-login and
 * enqueues the call, leaving the outcome to the given ApiCallback.
 */
package request;

import com.fenvelio.forum.entity.my.ThirdLoginType;
import com.qianfanyun.base.entity.BaseEntity;

import java.util.HashMap;
import java.util.Map;

import api.UserApi;
import callback.ApiCallback;
import network.ApiClient;

public class ThirdLoginRequest {

    /**
     * 第三方登录（type 1）或绑定（type 0）
     */
    public void submit(@ThirdLoginType String thirdPartyType, int type, String openId, String unionId, String nickname, ApiCallback<BaseEntity<String>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("thirdPartyType", thirdPartyType);
        params.put("type", type);
        params.put("openId", openId);
        params.put("unionId", unionId);
        params.put("nickname", nickname);
        // Runs asynchronously; the callback hears the result on the main thread through
        // ApiClient's executor.
        ApiClient.getInstance().create(UserApi.class).thirdLogin(params).enqueue(callback);
    }
}
