package com.google.android.gms.common.api;

/** Plain stand-in for Play services' result of an API call (see ResultCallback). */
public interface Result {
}
