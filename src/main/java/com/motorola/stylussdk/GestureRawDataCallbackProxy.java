/*
 * Sends gesture raw data reports across a Binder connection. Each report writes the interface
 * token and six ints into a pooled parcel. It then runs transaction code 1 on the held remote
 * binder and waits for the reply.
 */
package com.motorola.stylussdk;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class GestureRawDataCallbackProxy implements IGestureRawDataCallback
{
    public static IGestureRawDataCallback defaultImpl;
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onGestureRawDataReport(int i, int i2, int i3, int i4, int i5, int i6) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.motorola.stylussdk.IGestureRawDataCallback");
            obtain.writeInt(i);
            obtain.writeInt(i2);
            obtain.writeInt(i3);
            obtain.writeInt(i4);
            obtain.writeInt(i5);
            obtain.writeInt(i6);
            // transact returns false when the remote does not handle code 1. In that case a
            // registered default implementation takes the call. Otherwise readException rethrows
            // any exception the remote wrote into the reply.
            if (this.remote.transact(1, obtain, obtain2, 0) || IGestureRawDataCallback.Stub.getDefaultImpl() == null) {
                obtain2.readException();
                return;
            }
            // The remote side did not handle the call, so the default implementation takes it
            IGestureRawDataCallback.Stub.getDefaultImpl().onGestureRawDataReport(i, i2, i3, i4, i5, i6);
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
}
