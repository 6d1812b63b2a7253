package com.lenovo.lsf.lenovoid.ui;

import com.google.android.gms.common.api.Status;

import api.ApiResult;
import api.ResultListener;

/**
 * Receives the revoke-access result from onDestroy; the status is not used.
 */
final class BindResultCallback implements ResultListener {

   public BindResultCallback() {
   }

   @Override
   public final void onResult(ApiResult result) {
      Status status = (Status)result;
   }
}
