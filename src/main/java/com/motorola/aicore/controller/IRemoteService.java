/*
 * Carries the AI core service's three calls across a binder. A client wraps the service's IBinder
 * with Stub.asInterface, and the returned Proxy writes each call into a parcel that the service's
 * Stub.onTransact reads back and dispatches to its own implementation. Each call waits for the
 * reply and rethrows any exception the service wrote into it, and the listener crosses as a binder
 * of its own.
 */
package com.motorola.aicore.controller;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.motorola.aicore.apibridge.dataV1.InputData;

/**
 * The AI core service's AIDL interface, in the form aidl generates: the client hands it input
 * data and registers one listener that receives the results.
 */
public interface IRemoteService extends IInterface {

    void sendInputData(InputData data) throws RemoteException;

    void addOnResultListener(IRemoteServiceCallBack callback) throws RemoteException;

    void removeOnResultListener() throws RemoteException;

    abstract class Stub extends Binder implements IRemoteService {
        /**
         * Both sides write and check this token on each call, so a parcel meant for another
         * interface is rejected; changing it on one side alone breaks the link.
         */
        private static final String DESCRIPTOR = "com.motorola.aicore.controller.IRemoteService";
        /**
         * With FIRST_CALL_TRANSACTION at 1, the codes are 1, 2 and 3; they must match on both
         * sides, or a call reaches the wrong method.
         */
        static final int TRANSACTION_sendInputData = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_addOnResultListener = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_removeOnResultListener = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * When the binder lives in this process, the object itself is returned and no parcels are
         * used; otherwise it is wrapped in a Proxy, and a null binder gives null.
         */
        public static IRemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRemoteService) {
                return (IRemoteService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_sendInputData:
                    data.enforceInterface(DESCRIPTOR);
                    // A leading 0 means the sender passed null, and a 1 means an InputData
                    // follows, so this read must mirror the proxy's writes.
                    sendInputData(data.readInt() != 0 ? InputData.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_addOnResultListener:
                    data.enforceInterface(DESCRIPTOR);
                    // The listener's binder becomes a proxy here, so the service's calls on it go
                    // back to the client's process.
                    addOnResultListener(IRemoteServiceCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_removeOnResultListener:
                    data.enforceInterface(DESCRIPTOR);
                    removeOnResultListener();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IRemoteService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void sendInputData(InputData input) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (input != null) {
                        data.writeInt(1);
                        input.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_sendInputData, data, reply, 0);
                    // With flags 0, transact waits for the reply; this line then rethrows any
                    // exception the service recorded in it.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addOnResultListener(IRemoteServiceCallBack callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the callback's binder rather than the object, so the service can reach
                    // it across processes; a null callback goes as a null binder.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_addOnResultListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeOnResultListener() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_removeOnResultListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
