/*
 * Receives a request's result. Subclasses must handle success, while failure by default only logs
 * a warning.
 */
package app.tool.core.base.net.callback;

import android.util.Log;

import app.tool.core.base.data.entity.response.BaseResponse;

public abstract class ResponseCallback<T> {

    public abstract void onSuccess(BaseResponse<T> response);

    public void onFailure(BaseResponse<T> response) {
        Log.w("ResponseCallback", "request failed");
    }
}
