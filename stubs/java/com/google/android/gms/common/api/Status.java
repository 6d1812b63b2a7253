package com.google.android.gms.common.api;

/** Plain stand-in for Play services' status of an API call, the result that its revoke and sign-out calls answer. */
public final class Status implements Result {
}
