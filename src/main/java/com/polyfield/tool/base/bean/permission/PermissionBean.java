/*
 * Builds a permission request and reports success through a PermissionCallback. request checks
 * each permission on the activity. If all are already granted, or none were asked for, the
 * callback runs at once on the caller's thread. Otherwise a headless PermissionFragment is
 * attached and asks for the whole set. Its onRequestPermissionsResult calls the callback only when
 * every permission was granted; a refusal calls nothing.
 */
package com.polyfield.tool.base.bean.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import app.tool.core.base.permission.PermissionCallback;

public class PermissionBean {

    public static final int REQUEST_CODE = 1;

    private String[] permissions = new String[0];
    private PermissionCallback callback;

    public PermissionBean withStorage() {
        permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        return this;
    }

    public PermissionBean setCallback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request(Activity activity) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // a headless fragment receives the system's answer for any activity
                PermissionFragment fragment = new PermissionFragment();
                fragment.bean = this;
                // commitNow attaches the fragment synchronously, and requestPermissions on a
                // fragment that is not attached throws IllegalStateException.
                activity.getFragmentManager().beginTransaction().add(fragment, null).commitNow();
                fragment.requestPermissions(permissions, REQUEST_CODE);
                return;
            }
        }
        callback.onCheckPermissionSuccess();
    }

    public static class PermissionFragment extends Fragment {

        PermissionBean bean;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Removed first, whatever the answer, so no fragment stays behind. State loss is
            // allowed so the removal does not throw if the activity's state is already saved.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // bean is null in a fragment the system re-created, and empty results mean the request
            // was cancelled.
            if (bean == null || grantResults.length == 0) {
                return;
            }
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            bean.callback.onCheckPermissionSuccess();
        }
    }
}
