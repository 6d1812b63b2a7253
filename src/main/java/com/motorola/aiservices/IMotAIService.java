/*
 * Carries one synchronous URL check across a binder. A client wraps the service's IBinder with
 * Stub.asInterface and calls checkUrl on the Proxy, which parcels the string, waits for the reply
 * and reads back a boolean. The service's Stub subclass answers the call in onTransact.
 */
package com.motorola.aiservices;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The AI service's AIDL interface, in the form aidl generates: a synchronous check whether a URL
 * is safe to open. Clients bind to it with this interface's name as the action.
 */
public interface IMotAIService extends IInterface {

    boolean checkUrl(String url) throws RemoteException;

    abstract class Stub extends Binder implements IMotAIService {
        private static final String DESCRIPTOR = "com.motorola.aiservices.IMotAIService";
        /**
         * Code 1, the first call code, and the only transaction besides the interface query.
         */
        static final int TRANSACTION_checkUrl = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A local binder gives the service object directly, a remote one gets a Proxy, and null
         * gives null.
         */
        public static IMotAIService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMotAIService) {
                return (IMotAIService) local;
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
                case TRANSACTION_checkUrl:
                    data.enforceInterface(DESCRIPTOR);
                    boolean safe = checkUrl(data.readString());
                    // The reply holds the no-exception marker first, then the result as 1 for true
                    // or 0 for false; the proxy reads them in that order.
                    reply.writeNoException();
                    reply.writeInt(safe ? 1 : 0);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMotAIService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean checkUrl(String url) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(url);
                    remote.transact(TRANSACTION_checkUrl, data, reply, 0);
                    reply.readException();
                    // Any nonzero int counts as true.
                    return reply.readInt() != 0;
                } finally {
                    // Recycled in finally, so a thrown RemoteException or a rethrown service
                    // exception still frees both parcels.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
