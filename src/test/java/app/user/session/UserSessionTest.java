/*
 * Tests UserSession's runWithLoginAndPermission against a local LoginServer. Each test starts with
 * no cached session and the login URL preference pointed at the server, then counts runs of the
 * given runnable. The tests cover a fresh login that notifies listeners and persists credentials,
 * a saved token that runs at once, failed logins that toast and run nothing, and a run that waits
 * for the permission answer.
 */
package app.user.session;

import static app.user.session.TestSupport.answerPermissions;
import static app.user.session.TestSupport.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.polyfield.tool.R;
import com.polyfield.tool.app.App;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import app.tool.core.api.login.LoginRequest;
import app.tool.core.interfaces.user.OnUserStateListener;
import app.user.notify.UserStateNotifier;
import stubs.LoginServer;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    /**
     * Counts how many times the session ran the runnable; each test asserts an exact count.
     */
    private final AtomicInteger runs = new AtomicInteger();
    private final Runnable runnable = runs::incrementAndGet;
    private HttpServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Clears the singleton so no session from an earlier test carries over.
        UserSession.instance = null;
        // Port 0 lets the system pick a free port, which pointLoginAt reads back.
        server = LoginServer.start(0);
        pointLoginAt("/login");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void pointLoginAt(String path) {
        // LoginRequest reads this preference on every request, so calling this again redirects
        // later logins.
        App.getInstance().getPreferences().edit().putString(LoginRequest.LOGIN_URL_KEY,
                "http://localhost:" + server.getAddress().getPort() + path).commit();
    }

    private void grantStorage() {
        // Granted up front so the session has no permission request to wait on and goes straight
        // to login.
        shadowOf(App.getInstance()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void loginRunsNotifiesAndSavesCredentials() throws Exception {
        grantStorage();
        final AtomicInteger notified = new AtomicInteger();
        OnUserStateListener listener = new OnUserStateListener() {
            @Override
            public void onSuccess() {
                notified.incrementAndGet();
            }

            @Override
            public void onFail() {
            }
        };
        UserStateNotifier.getInstance().addListener(listener);
        try {
            UserSession.getInstance().runWithLoginAndPermission(activity, runnable);
            // The runnable runs only after the reply is posted to the main thread, so the test
            // waits instead of checking at once.
            awaitMain(() -> runs.get() == 1);
        } finally {
            // The notifier is shared with other tests, so the listener is removed even when the
            // wait times out.
            UserStateNotifier.getInstance().removeListener(listener);
        }
        assertEquals(1, notified.get());
        UserSession signedIn = UserSession.getInstance();
        assertFalse(signedIn.getUserId().isEmpty());

        // saved to the preferences: a fresh session has the token
        UserSession.instance = null;
        assertEquals(signedIn.getToken(), UserSession.getInstance().getToken());

        // and to the hidden file: without the preferences, a fresh session reads it at once, sending no request
        App.getInstance().getPreferences().edit()
                .remove(UserSession.USER_ID_KEY).remove(UserSession.TOKEN_KEY).commit();
        UserSession.instance = null;
        server.stop(0);
        UserSession.getInstance().runWithLoginAndPermission(activity, runnable);
        // Checked without idling the looper, so the runnable ran inside the call and not after a
        // posted reply.
        assertEquals(2, runs.get());
        assertEquals(signedIn.getUserId(), UserSession.getInstance().getUserId());
        assertEquals(signedIn.getToken(), UserSession.getInstance().getToken());
    }

    @Test
    public void savedTokenRunsAtOnceWithoutPermissionOrRequest() {
        App.getInstance().getPreferences().edit()
                .putString(UserSession.USER_ID_KEY, "7").putString(UserSession.TOKEN_KEY, "t7").commit();
        server.stop(0);
        UserSession.getInstance().runWithLoginAndPermission(activity, runnable);
        // Checked right after the call with no looper idling, so the runnable ran synchronously.
        assertEquals(1, runs.get());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void failedLoginShowsToastAndRunsNothing() throws Exception {
        grantStorage();
        String error = activity.getString(R.string.toast_net_error2);
        // a reply without a token
        server.createContext("/no-token", exchange -> {
            // The reply has a userId but no token; the toast expected below shows that the session
            // treats it as a failure.
            byte[] body = "{\"data\":{\"userId\":\"5\"}}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        pointLoginAt("/no-token");
        UserSession.getInstance().runWithLoginAndPermission(activity, runnable);
        awaitMain(() -> error.equals(ShadowToast.getTextOfLatestToast()));

        // the server unreachable
        ShadowToast.reset();
        server.stop(0);
        UserSession.getInstance().runWithLoginAndPermission(activity, runnable);
        awaitMain(() -> error.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(0, runs.get());
        assertNull(App.getInstance().getPreferences().getString(UserSession.TOKEN_KEY, null));
    }

    @Test
    public void runWaitsForThePermissionAnswer() throws Exception {
        // Storage is not granted here, so this call only raises a permission request.
        UserSession.getInstance().runWithLoginAndPermission(activity, runnable);
        assertEquals(0, runs.get());

        answerPermissions(activity, false);
        // Asked again after the refusal; this second request is the one granted below.
        UserSession.getInstance().runWithLoginAndPermission(activity, runnable);
        answerPermissions(activity, true);
        awaitMain(() -> runs.get() > 0);
        // the refusal sent no login of its own
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs.get());
    }
}
