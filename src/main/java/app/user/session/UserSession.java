/*
 * Holds the user id and token and makes sure they exist before running work. A caller passes a
 * Runnable to runWithLoginAndPermission. If a token is stored, the work runs at once. Otherwise
 * storage permission is requested and credentials are read from a hidden file on external storage,
 * and only if that fails is a login request made. A successful login runs the work, notifies
 * UserStateNotifier and saves the pair to preferences and to the file as "userId|token", passed
 * through ByteCipher and then Base64.
 */
package app.user.session;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.polyfield.tool.R;
import com.polyfield.tool.app.App;
import com.polyfield.tool.base.bean.permission.PermissionBean;

import app.tool.core.api.login.LoginRequest;
import app.tool.core.base.data.entity.response.BaseResponse;
import app.tool.core.base.net.callback.ResponseCallback;
import app.tool.core.base.permission.PermissionCallback;
import app.tool.core.base.utils.FileUtils;
import app.tool.core.base.utils.ToastUtil;
import app.tool.core.bean.login.LoginBean;
import app.tool.core.user.cipher.ByteCipher;
import app.user.notify.UserStateNotifier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class UserSession {

    public static final String USER_ID_KEY = "userId";
    public static final String TOKEN_KEY = "token";
    public static volatile UserSession instance;

    /**
     * Loaded from preferences when the singleton is built; the empty default keeps hasToken false
     * until a login or a file read fills them.
     */
    public String userId = App.getInstance().getPreferences().getString(USER_ID_KEY, "");
    public String token = App.getInstance().getPreferences().getString(TOKEN_KEY, "");

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public boolean hasToken() {
        return !TextUtils.isEmpty(token);
    }

    public static final UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    private void fetchUserInfo(Activity activity, Runnable runnable) {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.bindActivity(activity);
        loginRequest.setCallback(new ResponseCallback<LoginBean>() {
            @Override
            public void onSuccess(BaseResponse<LoginBean> response) {
                // The fields are overwritten before the check, so an incomplete reply still
                // replaces the previous values. On success the work runs before listeners hear of
                // it and before saving.
                userId = response.data.userId;
                token = response.data.token;
                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
                    runnable.run();
                    UserStateNotifier.getInstance().onSuccess();
                    saveCredentials();
                } else {
                    // An empty id or token is treated like a failed request and shows the
                    // network-error toast.
                    onFailure(response);
                }
            }

            @Override
            public void onFailure(BaseResponse<LoginBean> response) {
                super.onFailure(response);
                ToastUtil.getInstance().show(R.string.toast_net_error2);
            }
        });
        loginRequest.request();
    }

    public void runWithLoginAndPermission(Activity activity, Runnable runnable) {
        // With a token in memory the work runs directly, with no permission request or server
        // call.
        if (hasToken()) {
            runnable.run();
        } else {
            PermissionCallback permissionCallback = new PermissionCallback() {
                @Override
                public void onCheckPermissionSuccess() {
                    // Reuse credentials from the hidden file before asking the server
                    if (readCredentials()) {
                        // Credentials from the file are used without writing preferences or
                        // notifying listeners, so a new instance starts with empty fields and goes
                        // through permission and the file again.
                        runnable.run();
                    } else {
                        fetchUserInfo(activity, runnable);
                    }
                }

            };
            PermissionBean permissionBean = new PermissionBean()
                    .withStorage()
                    .setCallback(permissionCallback);
            permissionBean.request(activity);
        }
    }

    private boolean readCredentials() {
        try {
            // For package name p the file is ".p" at the root of external storage; the leading dot
            // marks it as a hidden file.
            String hiddenFileName = "." + App.getInstance().getPackageName();
            File file = new File(Environment.getExternalStorageDirectory(), hiddenFileName);
            String encoded = FileUtils.readString(new FileInputStream(file));
            byte[] buf = Base64.decode(encoded.getBytes(), Base64.DEFAULT);
            // decoded in place
            ByteCipher.apply(buf);
            String idAndToken = new String(buf);
            // Text without a "|" makes parts[1] throw; the exception is caught below and the
            // method returns false.
            String[] parts = idAndToken.split("\\|");
            userId = parts[0];
            token = parts[1];
            return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void saveCredentials() {
        // apply writes preferences in the background; a failure of the file write below is only
        // printed and does not undo it.
        App.getInstance().getPreferences().edit()
                .putString(USER_ID_KEY, userId)
                .putString(TOKEN_KEY, token)
                .apply();

        try {
            // Builds the reverse of what readCredentials parses; a "|" inside the id would shift
            // the split there.
            String idAndToken = userId + "|" + token;
            byte[] buf = idAndToken.getBytes();
            // encoded in place
            ByteCipher.apply(buf);
            String hiddenFileName = "." + App.getInstance().getPackageName();
            File file = new File(Environment.getExternalStorageDirectory(), hiddenFileName);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(Base64.encode(buf, Base64.DEFAULT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
