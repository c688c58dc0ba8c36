/*
 * Uses the same Binder pattern for a two-event check result, success or failure. The stub
 * dispatches codes 1 and 2 to onCheckSuccess and onCheckFail, and the proxy sends them
 * synchronously to a remote binder. asInterface chooses the local object or a proxy. A static
 * fallback, set once, serves calls that the remote leaves unhandled.
 */
package app.check;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CheckResultListener extends IInterface {

    void onCheckSuccess() throws RemoteException;

    void onCheckFail() throws RemoteException;

    abstract class CheckResultListenerStub extends Binder implements CheckResultListener {

        /**
         * Must match the string the peer process uses, since every proxied call writes it and the
         * stub's enforceInterface checks it.
         */
        public static final String DESCRIPTOR = "com.polyfield.tool.interfaces.check.OnCheckResultListener";

        /**
         * Transaction codes are shared with the remote side; changing one only here sends calls to
         * the wrong handler.
         */
        public static final int TRANSACTION_onCheckSuccess = 1;
        public static final int TRANSACTION_onCheckFail = 2;

        public CheckResultListenerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when it lives in this process, and
         * otherwise a fresh proxy wrapping the binder.
         */
        public static CheckResultListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof CheckResultListener) {
                return (CheckResultListener) iin;
            }

            return new CheckResultListenerProxy(obj);
        }

        public static class CheckResultListenerProxy implements CheckResultListener {

            /**
             * Shared by all proxies and written only once, by setDefaultImpl.
             */
            public static CheckResultListener sDefaultImpl;

            public IBinder mRemote;

            public CheckResultListenerProxy(IBinder remote) {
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
            public void onCheckSuccess() throws RemoteException {
                // Blocking call: when transact returns false and a fallback is set, the fallback
                // runs and the method returns early; otherwise readException rethrows a remote
                // exception. Both parcels are recycled in finally on every path.
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = mRemote.transact(TRANSACTION_onCheckSuccess, data, reply, 0);
                    if (!status && CheckResultListenerStub.getDefaultImpl() != null) {
                        CheckResultListenerStub.getDefaultImpl().onCheckSuccess();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onCheckFail() throws RemoteException {
                // Mirrors onCheckSuccess with the other code and fallback method.
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = mRemote.transact(TRANSACTION_onCheckFail, data, reply, 0);
                    if (!status && CheckResultListenerStub.getDefaultImpl() != null) {
                        CheckResultListenerStub.getDefaultImpl().onCheckFail();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static CheckResultListener getDefaultImpl() {
            return CheckResultListenerProxy.sDefaultImpl;
        }

        /**
         * Throws once the fallback is set, even for a null argument; before that, null returns
         * false without setting anything.
         */
        public static boolean setDefaultImpl(CheckResultListener impl) {
            if (CheckResultListenerProxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                CheckResultListenerProxy.sDefaultImpl = impl;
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
                case TRANSACTION_onCheckSuccess:
                    data.enforceInterface(DESCRIPTOR);
                    this.onCheckSuccess();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onCheckFail:
                    data.enforceInterface(DESCRIPTOR);
                    this.onCheckFail();
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * No-op listener whose null binder keeps it within this process.
     */
    class NoOpCheckResultListener implements CheckResultListener {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onCheckSuccess() throws RemoteException {

        }

        @Override
        public void onCheckFail() throws RemoteException {

        }
    }

}
