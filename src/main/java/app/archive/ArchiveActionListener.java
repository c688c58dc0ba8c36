/*
 * Defines a Binder IPC contract that tells another process about archive events: upload success,
 * game start, download success and failure. The stub receives incoming transactions and sends each
 * code to the matching abstract method. The proxy turns each method call into a blocking
 * transaction on a remote binder. asInterface picks between the two and returns the local object
 * when caller and implementation share a process. Proxies fall back to a static implementation,
 * set once, when the remote side does not handle a code, and a no-op class offers empty handlers.
 */
package app.archive;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ArchiveActionListener extends IInterface {

    void uploadSuccess() throws RemoteException;

    void startGame() throws RemoteException;

    void onDownloadSuc() throws RemoteException;

    void onFail() throws RemoteException;

    abstract class ArchiveActionListenerStub extends Binder implements ArchiveActionListener {

        /**
         * The proxy writes this before every call and the stub checks it with enforceInterface, so
         * both processes must use the same string or every call is rejected.
         */
        public static final String DESCRIPTOR = "com.polyfield.tool.interfaces.archive.OnArchiveActionListener";

        /**
         * Codes 1 to 4 are the wire protocol: the proxy sends them and onTransact switches on
         * them, so renumbering one side alone routes calls to the wrong method.
         */
        public static final int TRANSACTION_uploadSuccess = 1;
        public static final int TRANSACTION_startGame = 2;
        public static final int TRANSACTION_onDownloadSuc = 3;
        public static final int TRANSACTION_onFail = 4;

        /**
         * Registering this object under the descriptor lets queryLocalInterface find it in the
         * same process, so asInterface returns the object itself instead of a proxy.
         */
        public ArchiveActionListenerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; a local binder whose interface implements this type is
         * returned directly; any other binder is wrapped in a new proxy on every call.
         */
        public static ArchiveActionListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ArchiveActionListener) {
                return (ArchiveActionListener) iin;
            }

            return new ArchiveActionListenerProxy(obj);
        }

        public static class ArchiveActionListenerProxy implements ArchiveActionListener {

            /**
             * Static and shared by every proxy of this interface; only setDefaultImpl writes it,
             * and only while it is still null.
             */
            public static ArchiveActionListener sDefaultImpl;

            public IBinder mRemote;

            public ArchiveActionListenerProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void uploadSuccess() throws RemoteException {
                // Flag 0 makes the call wait for the reply. If transact returns false, meaning the
                // remote did not handle the code, and a default implementation exists, the call is
                // served locally. Otherwise readException rethrows any exception the remote wrote.
                // The finally block recycles both parcels on every path, including that early
                // return.
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = mRemote.transact(TRANSACTION_uploadSuccess, data, reply, 0);
                    if (!status && ArchiveActionListenerStub.getDefaultImpl() != null) {
                        ArchiveActionListenerStub.getDefaultImpl().uploadSuccess();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startGame() throws RemoteException {
                // Same sequence as uploadSuccess; only the transaction code and the fallback
                // method differ.
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = mRemote.transact(TRANSACTION_startGame, data, reply, 0);
                    if (!status && ArchiveActionListenerStub.getDefaultImpl() != null) {
                        ArchiveActionListenerStub.getDefaultImpl().startGame();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDownloadSuc() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = mRemote.transact(TRANSACTION_onDownloadSuc, data, reply, 0);
                    if (!status && ArchiveActionListenerStub.getDefaultImpl() != null) {
                        ArchiveActionListenerStub.getDefaultImpl().onDownloadSuc();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFail() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = mRemote.transact(TRANSACTION_onFail, data, reply, 0);
                    if (!status && ArchiveActionListenerStub.getDefaultImpl() != null) {
                        ArchiveActionListenerStub.getDefaultImpl().onFail();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static ArchiveActionListener getDefaultImpl() {
            return ArchiveActionListenerProxy.sDefaultImpl;
        }

        /**
         * A second call throws even if given null. A null argument on the first call returns false
         * and leaves the fallback unset, so it can still be set later.
         */
        public static boolean setDefaultImpl(ArchiveActionListener impl) {
            if (ArchiveActionListenerProxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                ArchiveActionListenerProxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_uploadSuccess:
                    data.enforceInterface(DESCRIPTOR);
                    this.uploadSuccess();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_startGame:
                    data.enforceInterface(DESCRIPTOR);
                    this.startGame();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onDownloadSuc:
                    data.enforceInterface(DESCRIPTOR);
                    this.onDownloadSuc();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFail:
                    data.enforceInterface(DESCRIPTOR);
                    this.onFail();
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * Empty handlers; asBinder returns null, so an instance has no binder to send to another
     * process.
     */
    class NoOpArchiveActionListener implements ArchiveActionListener {
        @Override
        public void uploadSuccess() throws RemoteException {

        }

        @Override
        public void startGame() throws RemoteException {

        }

        @Override
        public void onDownloadSuc() throws RemoteException {

        }

        @Override
        public void onFail() throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

}
