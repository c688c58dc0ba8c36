/*
 * Checks that the UserStateNotifier singleton forwards onSuccess and onFail to its listeners in
 * the order they were added, and skips a listener removed before dispatch. Every recorder writes
 * tagged entries into one shared list, so the expected list fixes both the order and the targets.
 */
package app.user.notify;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.tool.core.interfaces.user.OnUserStateListener;

public class UserStateNotifierTest {

    private static OnUserStateListener recorder(final String name, final List<String> calls) {
        return new OnUserStateListener() {
            @Override
            public void onSuccess() {
                calls.add(name + " onSuccess");
            }

            @Override
            public void onFail() {
                calls.add(name + " onFail");
            }
        };
    }

    @Test
    public void dispatchesToAddedListenersAndNotToRemovedOne() {
        List<String> calls = new ArrayList<>();
        OnUserStateListener first = recorder("first", calls);
        OnUserStateListener second = recorder("second", calls);
        OnUserStateListener removed = recorder("removed", calls);
        UserStateNotifier notifier = UserStateNotifier.getInstance();
        notifier.addListener(first);
        // Added between the other two, so its removal is checked from the middle of the list.
        notifier.addListener(removed);
        notifier.addListener(second);
        notifier.removeListener(removed);

        notifier.onSuccess();
        notifier.onFail();
        // The singleton outlives the test, so its listeners are removed before the assertion,
        // where a failure would skip this cleanup.
        notifier.removeListener(first);
        notifier.removeListener(second);

        assertEquals(Arrays.asList("first onSuccess", "second onSuccess", "first onFail", "second onFail"), calls);
    }
}
