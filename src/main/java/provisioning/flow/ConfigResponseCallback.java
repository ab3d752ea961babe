/*
 * Posts the outcome of a Retrofit config request to a Handler as message 101. Its arg1 holds the
 * HTTP status code, or -1 when the call failed without a response. Only the first outcome is
 * delivered. After that, or after clearHandler, the handler is null and callbacks do nothing.
 */
package provisioning.flow;

import android.os.Handler;
import android.os.Message;

import com.zenbefen.android.provisioning.utils.model.ConfigResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class ConfigResponseCallback implements Callback<ConfigResponse> {

    private Handler handler;

    ConfigResponseCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(Call<ConfigResponse> call, Response<ConfigResponse> response) {
        if (handler == null) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = 101;
        msg.arg1 = response.code();
        handler.sendMessage(msg);
        handler = null;
    }

    @Override
    public void onFailure(Call<ConfigResponse> call, Throwable t) {
        if (handler == null) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = 101;
        // -1 cannot equal a real HTTP status, so the receiver handles it like any status other
        // than 200 or 404.
        msg.arg1 = -1;
        handler.sendMessage(msg);
        handler = null;
    }

    void clearHandler() {
        handler = null;
    }

}
