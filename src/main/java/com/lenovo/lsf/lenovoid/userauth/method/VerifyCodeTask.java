/*
 * Asks the authentication server, in the background, to start verification for one verify object,
 * and returns an integer result code. It returns -202 when no stored ticket exists for that object
 * and -203 when the HTTP post throws. Otherwise it returns the code read from the server response.
 * The class is abstract, so it is used through a subclass.
 */
package com.lenovo.lsf.lenovoid.userauth.method;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import app.ai.helper.AiUtils;
import http.AuthHttpApi;
import network.HttpResponse;
import network.HttpException;
import com.lenovo.lsf.lenovoid.utility.ClientInfo;
import com.lenovo.lsf.lenovoid.utility.LogUtils;

public abstract class VerifyCodeTask extends AsyncTask
{
    private Context	context;
    
    public VerifyCodeTask(Context context)
    {
        this.context = context;
    }

    @Override
    public Object doInBackground(Object... arg0)
    {
        Context context = this.context;
        // The caller must pass the arguments as a String array, because the varargs array is cast
        // to String[]; element 0 is the verify object and also the key for the ticket lookup.
        String strVerifyObject = ((String[]) arg0)[0];
        String strtgt = AiUtils.getAccountValue(context, "TgtData", strVerifyObject);
        // Without a stored ticket no request is sent at all.
        if (strtgt == null) return -202;
        HttpResponse response;
        // Alternating name/value pairs, in request order, become the post parameters.
        String[] arrayOfString = new String[] { "source", ClientInfo.getSource(context), "lang",
                ClientInfo.getLanguage(context), "lpsutgt", strtgt, "verifyobject", strVerifyObject,
                "devicevendor", Build.MANUFACTURER };
        String subUrl = "accounts/1.2/v/gotoverify";
                
        try {
            response = AuthHttpApi.post(subUrl, arrayOfString, null);
        } catch (HttpException e) {
            LogUtils.error("LenovoIdServerApi", "getVerifyCodeOrLink", e);
            // Transport failures get -203, kept apart from the -202 missing-ticket case so callers
            // can tell them apart.
            return -203;
        }
        return AuthHttpApi.getResultCode(response);
    }
}
