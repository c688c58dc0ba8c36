/*
 * Robolectric tests of ArchiveActionListener's binder plumbing. A Recorder subclass of the stub
 * logs each of the four callback names as it is called, and callAll invokes them in the order of
 * ALL. One test sends the calls through a proxy wrapping the stub. The other calls a proxy whose
 * binder is a bare Binder and expects every call on the default implementation.
 */
package app.archive;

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

import app.archive.ArchiveActionListener.ArchiveActionListenerStub;
import app.archive.ArchiveActionListener.ArchiveActionListenerStub.ArchiveActionListenerProxy;

@RunWith(RobolectricTestRunner.class)
public class ArchiveActionListenerTest {

    private static final List<String> ALL = Arrays.asList("uploadSuccess", "startGame", "onDownloadSuc", "onFail");

    static class Recorder extends ArchiveActionListenerStub {
        final List<String> calls = new ArrayList<>();

        @Override
        public void uploadSuccess() {
            calls.add("uploadSuccess");
        }

        @Override
        public void startGame() {
            calls.add("startGame");
        }

        @Override
        public void onDownloadSuc() {
            calls.add("onDownloadSuc");
        }

        @Override
        public void onFail() {
            calls.add("onFail");
        }
    }

    private static void callAll(ArchiveActionListener listener) throws RemoteException {
        listener.uploadSuccess();
        listener.startGame();
        listener.onDownloadSuc();
        listener.onFail();
    }

    @After
    public void clearDefaultImpl() {
        // sDefaultImpl is static, so it is cleared after each test to keep one test's fallback out
        // of the next.
        ArchiveActionListenerProxy.sDefaultImpl = null;
    }

    @Test
    public void callsThroughProxyReachTheStub() throws RemoteException {
        Recorder stub = new Recorder();
        callAll(new ArchiveActionListenerProxy(stub));
        assertEquals(ALL, stub.calls);
    }

    @Test
    public void callsTheRemoteDoesNotHandleFallBackToDefaultImpl() throws RemoteException {
        Recorder fallback = new Recorder();
        ArchiveActionListenerStub.setDefaultImpl(fallback);
        // A plain Binder handles none of these transactions, so the test expects each call to land
        // on the registered default, in order.
        callAll(ArchiveActionListenerStub.asInterface(new Binder()));
        assertEquals(ALL, fallback.calls);
    }
}
