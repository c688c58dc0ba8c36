/*
 * Both helpers work on Robolectric shadows. A permission request is read back from the activity's
 * started-for-result intents and answered by feeding a result to the activity. awaitMain
 * alternates sleeping with draining the paused main looper, so work posted from background threads
 * gets to run.
 */
package app.user.session;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Test helpers: the system's answer to a permission request, and waiting for the main thread. */
public class TestSupport {

    /** Answers the activity's pending permission request as a user would: grants or refuses them all. */
    public static void answerPermissions(Activity activity, boolean grant) {
        // Takes and removes the oldest pending request; with none pending, request is null and the
        // next line throws.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Granting in the shadow application too makes later checkSelfPermission calls see the
            // grant, as after a real approval.
            shadowOf(activity.getApplication()).grantPermissions(names);
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /** Runs the main looper until the condition holds (a request's answer comes from another thread). */
    public static void awaitMain(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds, before the assertion below reports a
        // timeout.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
