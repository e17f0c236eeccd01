/*
 * Retrofit endpoints of the forum's user API, each returning a Call of BaseEntity that callers
 * enqueue or execute.
 */
package api;

import com.fenvelio.forum.entity.login.v5_0.BindInfoEntity;
import com.google.gson.JsonObject;
import com.qianfanyun.base.entity.BaseEntity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface UserApi {

    /**
     * 第三方账号绑定的用户
     */
    @POST("user/bind-info")
    Call<BaseEntity<BindInfoEntity>> getBindInfo(@Body Map<String, Object> params);

    /**
     * 第三方登录（type 1）或绑定（type 0）
     */
    @POST("user/third-login")
    Call<BaseEntity<String>> thirdLogin(@Body Map<String, Object> params);

    /**
     * 当前登录用户的信息
     */
    @GET("user/info")
    Call<BaseEntity<JsonObject>> getUserInfo();
}
