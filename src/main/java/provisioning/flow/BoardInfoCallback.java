/*
 * Relays the result of a Retrofit board-info request to a Handler as one message 101. On success
 * the message carries the response body, and on failure it carries no object. The handler is
 * dropped after the first delivery or after clearHandler, so later callbacks post nothing.
 */
package provisioning.flow;

import android.os.Handler;
import android.os.Message;

import com.zenbefen.android.provisioning.utils.model.BoardInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class BoardInfoCallback implements Callback<BoardInfo> {

    private Handler handler;

    BoardInfoCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(Call<BoardInfo> call, Response<BoardInfo> response) {
        if (handler == null) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = 101;
        // Retrofit also calls onResponse for non-2xx replies, and body() is null then, so the
        // receiver sees the same empty obj as for a failure.
        msg.obj = response.body();
        handler.sendMessage(msg);
        handler = null;
    }

    @Override
    public void onFailure(Call<BoardInfo> call, Throwable t) {
        if (handler == null) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = 101;
        handler.sendMessage(msg);
        handler = null;
    }

    void clearHandler() {
        handler = null;
    }

}
