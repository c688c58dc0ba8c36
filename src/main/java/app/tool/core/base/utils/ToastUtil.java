/*
 * A lazily created singleton that shows short toasts from string resources through the application
 * context, so no activity is needed.
 */
package app.tool.core.base.utils;

import android.widget.Toast;

import com.polyfield.tool.app.App;

public class ToastUtil {

    public static volatile ToastUtil instance;

    public static final ToastUtil getInstance() {
        // The volatile field and the second check under the lock give one instance even when two
        // threads race here.
        if (instance == null) {
            synchronized (ToastUtil.class) {
                if (instance == null) {
                    instance = new ToastUtil();
                }
            }
        }
        return instance;
    }

    public void show(int resId) {
        Toast.makeText(App.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }
}
