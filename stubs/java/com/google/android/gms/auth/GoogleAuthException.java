package com.google.android.gms.auth;

/**
 * Plain stand-in for Play services' token error (Play services auth is not served here): the
 * token of an account could not be had.
 */
public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
