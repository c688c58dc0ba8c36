/*
 * The launcher activity, whose only view is a text view. It hands UserSession a task that fills
 * the view with the signed-in user id once login and the permission request are settled.
 */
package com.polyfield.tool.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import app.user.session.UserSession;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Final so the anonymous runnable below can capture it.
        final TextView userIdView = new TextView(this);
        setContentView(userIdView);
        UserSession.getInstance().runWithLoginAndPermission(this, new Runnable() {
            @Override
            public void run() {
                userIdView.setText(UserSession.getInstance().getUserId());
            }
        });
    }
}
