/*
 * Keeps listeners in a copy-on-write list so that dispatching can iterate while listeners are
 * added or removed. The static dispatch runs an action on each element of any list, in list order.
 */
package app.tool.core.base.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerManager<T> {

    protected final List<T> listeners = new CopyOnWriteArrayList<>();

    public void addListener(T listener) {
        listeners.add(listener);
    }

    public void removeListener(T listener) {
        listeners.remove(listener);
    }

    public static <T> void dispatch(List<T> listeners, Action<T> action) {
        for (T listener : listeners) {
            action.invoke(listener);
        }
    }

    public interface Action<T> {
        void invoke(T listener);
    }
}
