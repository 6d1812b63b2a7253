/*
 * Callback that AuthManager.authenticate hands to the native authenticator; it receives either a
 * code and result pair or module data.
 */
package com.galnolia.authlib.interfaces;

import com.galnolia.authlib.managers.ModuleAuthenticate;

public interface IAuthenticateCallback {
    void onCallback(int code,int result);
    void onModuleData(ModuleAuthenticate moduleauthenticate);
}
