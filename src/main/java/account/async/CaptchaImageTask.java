/*
 * Fetches a captcha image off the UI thread and hands it, with a freshly generated token, to the
 * callback. doInBackground creates the token, sends it as the "t" parameter of the image request
 * and decodes the response bytes; onPostExecute passes image and token to the callback on the UI
 * thread.
 */
package account.async;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.ui.NewBaseActivity;

import java.io.ByteArrayInputStream;
import java.util.UUID;

import app.account.AccountTypeUtil;
import app.ai.helper.CoroutineBuilders;
import http.AuthHttpApi;
import network.HttpException;
import network.HttpResponse;

public final class CaptchaImageTask extends AsyncTask<Void, Void, Drawable>
{
  public final NewBaseActivity activity;
  public final ImageCallback callback;
  /** 标识同次请求流程 */
  public String token ="";
  
  public CaptchaImageTask(NewBaseActivity activity, ImageCallback callback)
  {
    this.activity = activity;
    this.callback = callback;
  }

  public Drawable doInBackground(Void[] params)
  {
    Drawable result = null;
    // A 36-character UUID loses its four dashes, leaving 32 hex characters, and the first 20
    // become the token.
    String uuid = UUID.randomUUID().toString();
    uuid = uuid.replaceAll("-", "");
    uuid = uuid.substring(0 , 20);
    token = uuid;
    String sourcestr = AccountTypeUtil.getSource(this.activity);
    String lang = AccountTypeUtil.getLanguage(this.activity);
    try
    {
      HttpResponse response = AuthHttpApi.request(1, "capt/1.2/getimage",
              new String[] { "source", sourcestr, "lang", lang, "t", uuid }, null);
      // A non-200 status, an empty body or a caught HttpException all leave the result null, so
      // the callback can receive a null image.
      if ((response.statusCode == 200) && (response.body != null))
      {
        ByteArrayInputStream bis = new ByteArrayInputStream(response.body);
        result = Drawable.createFromStream(bis, "");
      }
    }
    catch (HttpException e)
    {
      CoroutineBuilders.reportError( "captGetImage", e);
    }
    return result;
  }

  public void onPostExecute(Drawable drawable)
  {
    if (this.callback != null)
      this.callback.onImageLoaded(drawable, token);
  }
}
