/*
 * Fetches the signed-in user's info from the API and caches its JSON text in PreferenceStore under
 * KEY_USER_INFO, asynchronously.
 */
package com.fenvelio.forum.util;

import com.google.gson.JsonObject;
import com.qianfanyun.base.entity.BaseEntity;

import api.UserApi;
import callback.ApiCallback;
import network.ApiClient;
import prefs.PreferenceStore;
import retrofit2.Call;

public class UserInfoUtil {
    /** PreferenceStore's key of the signed-in user's info */
    public static final String KEY_USER_INFO = "user_info";

    /**
     * 刷新当前用户信息；失败时保留原来的
     */
    public static void refreshUserInfo() {
        // enqueue returns at once; the answer arrives later through ApiCallback on the main
        // thread, per ApiClient's executor.
        ApiClient.getInstance().create(UserApi.class)
                .getUserInfo()
                .enqueue(new ApiCallback<BaseEntity<JsonObject>>() {
                    @Override
                    public void onAfter() {
                    }

                    @Override
                    public void onSuc(BaseEntity<JsonObject> bean) {
                        // Only a ret 0 answer gets here; its data object is stored as compact JSON
                        // text, which the tests search for "user_id":1.
                        PreferenceStore.getInstance().putString(KEY_USER_INFO, bean.getData().toString());
                    }

                    @Override
                    public void onFail(Call<BaseEntity<JsonObject>> call, Throwable t, int code) {
                    }

                    @Override
                    public void onOtherRet(BaseEntity<JsonObject> bean, int ret) {
                    }
                });
    }
}
