/*
 * Starts the real launcher activity against a local LoginServer and checks that its text view ends
 * up holding the session's user id. The test clears the cached session and points the login
 * preference at the server. It then grants the permission request and drains the main looper until
 * the session holds a token.
 */
package com.polyfield.tool.app;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.tool.core.api.login.LoginRequest;
import app.user.session.TestSupport;
import app.user.session.UserSession;
import stubs.LoginServer;

/** The start: App from the manifest, the launcher activity, the permission granted, the user id shown. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsSignedInUserId() throws Exception {
        HttpServer server = LoginServer.start(0);
        try {
            UserSession.instance = null;
            // apply writes to disk later, but the in-memory value is visible at once, so the
            // activity reads the new URL.
            App.getInstance().getPreferences().edit().putString(LoginRequest.LOGIN_URL_KEY,
                    "http://localhost:" + server.getAddress().getPort() + "/login").apply();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestSupport.answerPermissions(activity, true);
            TestSupport.awaitMain(() -> UserSession.getInstance().hasToken());
            ViewGroup content = activity.findViewById(android.R.id.content);
            // The content frame's first child is the TextView set by setContentView.
            String shown = ((TextView) content.getChildAt(0)).getText().toString();
            System.out.println("MainActivity shows: " + shown);
            assertEquals(UserSession.getInstance().getUserId(), shown);
        } finally {
            server.stop(0);
        }
    }
}
