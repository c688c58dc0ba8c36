/*
 * Told of success or failure, as UserStateNotifier dispatches them.
 */
package app.tool.core.interfaces.user;

public interface OnUserStateListener {

    void onSuccess();

    void onFail();

}
