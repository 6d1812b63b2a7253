/*
 * Receives the result of the revoke-access call made after a third-party login finishes; it casts
 * the result to Status and takes no further action.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

final class ConnectResultCallback implements ResultCallback<Result> {

   public ConnectResultCallback() {
   }

   @Override
   public final void onResult(Result result) {
      Status status = (Status)result;
   }
}
