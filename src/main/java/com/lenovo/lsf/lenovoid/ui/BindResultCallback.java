/*
 * Receives the result of the revoke-access call made in the login activity's onDestroy; it casts
 * the result to Status and ignores it.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

final class BindResultCallback implements ResultCallback<Result> {

   public BindResultCallback() {
   }

   @Override
   public final void onResult(Result result) {
      Status status = (Status)result;
   }
}
