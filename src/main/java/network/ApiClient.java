/*
 * Lazily built singleton around one Retrofit instance. The base URL comes from resources through
 * ApplicationHolder, so the first getInstance must come after MyApplication's init, and every
 * service shares one OkHttp client and its cookie store.
 */
package network;

import android.os.Handler;
import android.os.Looper;

import com.fenvelio.forum.R;
import com.wangjing.utilslibrary.ApplicationHolder;

import java.net.CookieManager;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The forum API's client: it keeps the session's cookies, and its callbacks run on the main
 * thread.
 */
public class ApiClient {
    private static ApiClient instance;
    private final Retrofit retrofit;

    private ApiClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(new JavaNetCookieJar(new CookieManager()))
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(ApplicationHolder.getContext().getString(R.string.base_url))
                .client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
