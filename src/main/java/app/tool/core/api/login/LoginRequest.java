/*
 * Sends a sign-in POST on a new thread to the URL stored in preferences, or the string resource
 * when none is stored, and turns a 200 reply's data object into a LoginBean. The result always
 * comes back on the main thread. It goes to onSuccess when a bean was built and to onFailure after
 * any other status or exception. Neither is called when the bound activity is finishing or
 * destroyed. setCallback must come before request, because the callback is used without a check.
 */
package app.tool.core.api.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.polyfield.tool.R;
import com.polyfield.tool.app.App;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;

import app.tool.core.base.data.entity.response.BaseResponse;
import app.tool.core.base.net.callback.ResponseCallback;
import app.tool.core.base.utils.FileUtils;
import app.tool.core.bean.login.LoginBean;

public class LoginRequest {

    // preferences key of the sign-in server's URL; R.string.login_url when unset
    public static final String LOGIN_URL_KEY = "loginUrl";

    /**
     * Optional: when no activity is bound, results are always delivered.
     */
    private Activity activity;
    private ResponseCallback<LoginBean> callback;

    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(ResponseCallback<LoginBean> callback) {
        this.callback = callback;
    }

    public void request() {
        // Read on the caller's thread at each call, so a changed preference takes effect on the
        // next request.
        final String url = App.getInstance().getPreferences()
                .getString(LOGIN_URL_KEY, App.getInstance().getString(R.string.login_url));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Created outside the try so the failure path still posts, with data left null.
                final BaseResponse<LoginBean> response = new BaseResponse<>();
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // getJSONObject throws when data is missing or is not an object, and the
                        // catch below turns that into onFailure.
                        JSONObject data = new JSONObject(FileUtils.readString(connection.getInputStream()))
                                .getJSONObject("data");
                        LoginBean bean = new LoginBean();
                        // optString does not throw on a missing key, so any data object yields a
                        // bean.
                        bean.userId = data.optString("userId");
                        bean.token = data.optString("token");
                        response.data = bean;
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    Log.w("LoginRequest", "login failed", e);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                            return;
                        }
                        if (response.data != null) {
                            callback.onSuccess(response);
                        } else {
                            callback.onFailure(response);
                        }
                    }
                });
            }
        }).start();
    }
}
