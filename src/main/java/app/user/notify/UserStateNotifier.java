/*
 * Broadcasts user state changes through one process-wide instance, created lazily with
 * double-checked locking. It forwards each onSuccess or onFail call to every listener held by its
 * ListenerManager base.
 */
package app.user.notify;

import app.tool.core.base.listener.ListenerManager;
import app.tool.core.interfaces.user.OnUserStateListener;

public class UserStateNotifier extends ListenerManager<OnUserStateListener> implements OnUserStateListener  {

    /**
     * volatile makes a fully built instance visible to threads that skip the synchronized block.
     */
    public static volatile UserStateNotifier instance;

    public static final UserStateNotifier getInstance() {
        if (instance == null) {
            synchronized (UserStateNotifier.class) {
                if (instance == null) {
                    instance = new UserStateNotifier();
                }
            }
        }

        return instance;
    }

    @Override
    public void onSuccess() {
        // Each call builds an Action that ListenerManager.dispatch applies to the registered
        // listeners.
        ListenerManager.dispatch(listeners, new Action<OnUserStateListener>() {
            @Override
            public void invoke(OnUserStateListener listener) {
                listener.onSuccess();
            }
        });
    }

    @Override
    public void onFail() {
        ListenerManager.dispatch(listeners, new Action<OnUserStateListener>() {
            @Override
            public void invoke(OnUserStateListener listener) {
                listener.onFail();
            }
        });
    }
}
