/*
 * Base class for the forum API's callbacks: Retrofit calls onResponse or onFailure, and each is
 * turned into exactly one outcome hook followed by onAfter, so subclasses put their shared cleanup
 * in onAfter.
 */
package callback;

import com.qianfanyun.base.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * onSuc when the answer's ret is 0, onOtherRet otherwise, onFail on a transport or HTTP failure;
 * onAfter after each.
 */
public abstract class ApiCallback<T extends BaseEntity<?>> implements Callback<T> {

    public abstract void onAfter();

    public abstract void onSuc(T bean);

    /**
     * code is the HTTP status, or 0 when no response arrived at all.
     */
    public abstract void onFail(Call<T> call, Throwable t, int code);

    public abstract void onOtherRet(T bean, int ret);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T bean = response.body();
        // A non-2xx status and a 2xx answer with no parsed body both count as failure; the
        // HttpException carries the response.
        if (!response.isSuccessful() || bean == null) {
            onFail(call, new HttpException(response), response.code());
        } else if (bean.getRet() == 0) {
            onSuc(bean);
        } else {
            onOtherRet(bean, bean.getRet());
        }
        onAfter();
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFail(call, t, 0);
        onAfter();
    }
}
