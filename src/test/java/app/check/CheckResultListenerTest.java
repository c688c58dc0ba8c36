/*
 * Robolectric tests of CheckResultListener's stub and proxy, using the same pattern for its two
 * callbacks. The Recorder logs names in call order. The first test checks that calls made through
 * a proxy over the stub arrive intact. The second checks that calls through a proxy over an empty
 * Binder arrive at the default implementation instead.
 */
package app.check;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.RemoteException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.check.CheckResultListener.CheckResultListenerStub;
import app.check.CheckResultListener.CheckResultListenerStub.CheckResultListenerProxy;

@RunWith(RobolectricTestRunner.class)
public class CheckResultListenerTest {

    private static final List<String> ALL = Arrays.asList("onCheckSuccess", "onCheckFail");

    static class Recorder extends CheckResultListenerStub {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onCheckSuccess() {
            calls.add("onCheckSuccess");
        }

        @Override
        public void onCheckFail() {
            calls.add("onCheckFail");
        }
    }

    private static void callAll(CheckResultListener listener) throws RemoteException {
        listener.onCheckSuccess();
        listener.onCheckFail();
    }

    @After
    public void clearDefaultImpl() {
        // The default is shared static state, so it is reset after every test.
        CheckResultListenerProxy.sDefaultImpl = null;
    }

    @Test
    public void callsThroughProxyReachTheStub() throws RemoteException {
        Recorder stub = new Recorder();
        callAll(new CheckResultListenerProxy(stub));
        assertEquals(ALL, stub.calls);
    }

    @Test
    public void callsTheRemoteDoesNotHandleFallBackToDefaultImpl() throws RemoteException {
        Recorder fallback = new Recorder();
        CheckResultListenerStub.setDefaultImpl(fallback);
        // asInterface gets a Binder carrying no such interface, so the calls go through a proxy
        // whose remote answers none of them.
        callAll(CheckResultListenerStub.asInterface(new Binder()));
        assertEquals(ALL, fallback.calls);
    }
}
