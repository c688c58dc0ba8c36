/*
 * Notified by PermissionBean once every requested permission is granted.
 */
package app.tool.core.base.permission;

public interface PermissionCallback {

    void onCheckPermissionSuccess();

}
