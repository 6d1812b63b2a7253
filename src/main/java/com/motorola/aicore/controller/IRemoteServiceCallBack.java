/*
 * Carries result callbacks from the service to the client over a binder, one way. The service
 * holds a Proxy around the client's binder, and each onResult call parcels the OutputData and
 * returns without waiting. The client's Stub subclass receives the result in onTransact.
 */
package com.motorola.aicore.controller;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.motorola.aicore.apibridge.dataV1.OutputData;

/**
 * The listener the client registers with {@link IRemoteService}, in the form aidl generates; the
 * service calls it one way with each result.
 */
public interface IRemoteServiceCallBack extends IInterface {

    void onResult(OutputData data) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteServiceCallBack {
        /**
         * Checked on each incoming call; it must match the token the proxy writes.
         */
        private static final String DESCRIPTOR = "com.motorola.aicore.controller.IRemoteServiceCallBack";
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteServiceCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRemoteServiceCallBack) {
                return (IRemoteServiceCallBack) local;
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
                case TRANSACTION_onResult:
                    data.enforceInterface(DESCRIPTOR);
                    // No reply is written for this one-way call, so the caller sees neither a
                    // return value nor an exception from onResult.
                    onResult(data.readInt() != 0 ? OutputData.CREATOR.createFromParcel(data) : null);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IRemoteServiceCallBack {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(OutputData output) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Uses the same null flag the stub reads: 0 for null, 1 before the parcelled
                    // data.
                    if (output != null) {
                        data.writeInt(1);
                        output.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY with a null reply parcel: transact queues the call and returns,
                    // so a slow or failing listener does not hold up the sender.
                    remote.transact(TRANSACTION_onResult, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Only the request parcel needs recycling, because a one-way call takes no
                    // reply.
                    data.recycle();
                }
            }
        }
    }
}
